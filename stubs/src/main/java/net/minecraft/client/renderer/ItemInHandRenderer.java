// Stand-in for Minecraft 1.20.1 in this project: draws the item an entity holds, through the item renderer (net.minecraft.client.renderer.ItemInHandRenderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Only the draw of an item held by an entity is kept; unlike Minecraft, there is no first-person
 * hand and item rendering.
 */
public class ItemInHandRenderer {
    private final Minecraft minecraft;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(Minecraft minecraft, EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer) {
        this.minecraft = minecraft;
        this.entityRenderDispatcher = entityRenderDispatcher;
        this.itemRenderer = itemRenderer;
    }

    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        if (!stack.m_41619_()) {
            itemRenderer.m_269491_(entity, stack, context, leftHand, pose, buffers, entity.m_9236_(), packedLight, OverlayTexture.f_118083_,
                    entity.m_19879_() + context.ordinal());
        }
    }
}

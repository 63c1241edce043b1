// Stand-in for Minecraft 1.20.1 in this project: the item renderer: items whose client extensions give a custom renderer are handed to it; models load nothing (net.minecraft.client.renderer.entity.ItemRenderer).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    private static final BakedModel EMPTY = new BakedModel() {
    };

    /** The baked model of the stack: no models are loaded, so every stack has the empty one. */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return EMPTY;
    }

    /**
     * Level and seed are ignored, where Minecraft uses them to pick the stack's model.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack pose, MultiBufferSource buffers,
            Level level, int seed) {
        render(stack, context, pose, buffers, packedLight, packedOverlay);
    }

    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffers,
            Level level, int packedLight, int packedOverlay, int seed) {
        render(stack, context, pose, buffers, packedLight, packedOverlay);
    }

    private void render(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (stack.m_41619_()) {
            return;
        }
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        if (custom != null) {
            // Unlike Minecraft, no display transform or half-block shift is applied before the
            // custom renderer draws.
            pose.m_85836_();
            custom.m_108829_(stack, context, pose, buffers, packedLight, packedOverlay);
            pose.m_85849_();
        }
    }
}

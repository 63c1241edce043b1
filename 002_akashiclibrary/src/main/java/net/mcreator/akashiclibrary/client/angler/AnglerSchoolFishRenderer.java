/*
 * Draws an AnglerSchoolFish as its fish() item at double size, turned to its yaw and pitch. The
 * base renderer's pass then runs outside those transforms.
 */
package net.mcreator.akashiclibrary.client.angler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.angler.AnglerSchoolFish;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;

public final class AnglerSchoolFishRenderer extends EntityRenderer<AnglerSchoolFish> {
    public AnglerSchoolFishRenderer(EntityRendererProvider.Context context) { super(context); }

    public void m_7392_(AnglerSchoolFish fish, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Yaw is applied as 90 minus the entity yaw, so an entity yaw of 0 turns the item by 90
        // degrees.
        pose.m_252781_(Axis.f_252436_.m_252977_(90 - fish.m_146908_()));
        pose.m_252781_(Axis.f_252403_.m_252977_(fish.m_146909_()));
        pose.m_85841_(2, 2, 2);
        Minecraft.m_91087_().m_91291_().m_269128_(fish.fish(), ItemDisplayContext.NONE, light, OverlayTexture.f_118083_, pose, buffers, fish.m_9236_(), fish.m_19879_());
        pose.m_85849_();
        super.m_7392_(fish, yaw, partial, pose, buffers, light);
    }

    /**
     * Every fish gets InventoryMenu.f_39692_, whatever item it shows.
     */
    public ResourceLocation m_5478_(AnglerSchoolFish fish) { return InventoryMenu.f_39692_; }
}

// Stand-in for Minecraft 1.20.1 in this project: an entity renderer: its shadow and texture; the base draws nothing (net.minecraft.client.renderer.entity.EntityRenderer).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Whether the entity is drawn from where the camera stands: when its box is in view. */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Unlike Minecraft, camera distance and the no-culling flag are not checked and the box is
        // not inflated.
        return frustum.m_113029_(entity.m_6921_());
    }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);
}

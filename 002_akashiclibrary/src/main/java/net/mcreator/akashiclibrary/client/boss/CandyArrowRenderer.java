/*
 * Draws the candy arrow as a mesh rather than a textured model. It turns the pose to the arrow's
 * interpolated yaw and pitch, adds a fading wobble while the arrow is still shaking, and passes
 * the mesh to the shared Jack reaper draw helper.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.boss.jack.CandyArrow;
import net.mcreator.akashiclibrary.boss.jack.HalloweenWeaponMesh;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class CandyArrowRenderer extends EntityRenderer<CandyArrow> {
    public CandyArrowRenderer(EntityRendererProvider.Context ctx) { super(ctx); }

    @Override
    public ResourceLocation m_5478_(CandyArrow entity) { return JackReaperRenderer.material(0); }

    @Override
    public void m_7392_(CandyArrow entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // The push and pop around the rotations keep them from leaking into the name tag and other
        // drawing that the superclass does afterwards.
        pose.m_85836_();
        // Yaw and pitch are interpolated from the previous tick's values by partialTick, so the
        // arrow turns smoothly between ticks.
        pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) - 90.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())));
        float shake = entity.f_36706_ - partialTick;
        // Shake counts down after the arrow lands, and the sine swing shrinks with it. For
        // example, a shake of 2 gives -sin(6)*2, about 0.56 degrees about X, and nothing is added
        // once it reaches 0.
        if (shake > 0.0F) pose.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14031_(shake * 3.0F) * shake));
        JackReaperRenderer.draw(HalloweenWeaponMesh.candyArrow(), pose, buffers, light);
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, light);
    }
}

/*
 * Renders the candy ghost minion. It faces the ghost by the entity yaw, grows it from zero size
 * over its first ticks, and rebuilds its mesh each frame from its fractional age and the progress
 * of its swing, then draws it through the shared reaper helper.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.boss.jack.CandyGhostEntity;
import net.mcreator.akashiclibrary.boss.jack.CandyGhostMesh;
import net.mcreator.akashiclibrary.boss.jack.CandyMinionRules;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class CandyGhostRenderer extends EntityRenderer<CandyGhostEntity> {
    public CandyGhostRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.28F;
    }

    @Override
    public ResourceLocation m_5478_(CandyGhostEntity entity) {
        return JackReaperRenderer.TEX;
    }

    @Override
    public void m_7392_(CandyGhostEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        // Scale the whole mesh up from nothing over the first 12 ticks.
        float reveal = Math.min(1.0F, (entity.f_19797_ + partialTick) / 12.0F);
        // For example, at tickCount 6 with partialTick 0 the scale is 0.5, and from tick 12 on it
        // stays at 1.
        pose.m_85841_(reveal, reveal, reveal);
        double age = entity.swingAge(partialTick);
        // Negative swing ages are clamped to progress 0 instead of being passed to
        // CandyMinionRules.progress.
        double p = age < 0.0 ? 0.0 : CandyMinionRules.progress(age);
        // The mesh is built from the tick count plus partialTick, so its idle motion stays smooth
        // between ticks.
        JackReaperRenderer.draw(CandyGhostMesh.ghost(entity.f_19797_ + partialTick, p), pose, buffers, light);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
}

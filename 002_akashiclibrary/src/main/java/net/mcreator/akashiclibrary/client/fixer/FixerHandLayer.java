/*
 * Render layer that draws Fixer visuals on the player's arms in third person. It skips players
 * when m_20145_() is true, and skips the gun form, which FixerGunView draws. If the sampled
 * choreography frame carries a rig, FixerRigView draws it instead. Otherwise each arm is
 * positioned from the model, bent by PlayerAnimator's BEND value when bending is enabled, then
 * given a glove and possibly a weapon.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.impl.Helper;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaternionf;

/** Renders the Fixer's gloves, PlayerAnimator bends and equipped weapons on the player's arms. */
public final class FixerHandLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public FixerHandLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer p,
                        float walk, float amount, float partial, float age, float yaw, float pitch) {
        if (!FixerClient.visible(p) || p.m_20145_())
            return;
        if (FixerGunView.visible(p))
            return;
        int form = FixerClient.form(p);
        float progress = FixerClient.progress(p, partial);
        FixerChoreography.Pose frame = FixerChoreography.sample(form, progress, FixerClient.motionVariant(p));
        if (frame.rig != null) {
            FixerRigView.thirdPerson(p, light, pose, buffers, form, progress, frame,
                    p.m_5737_() == HumanoidArm.RIGHT);
            return;
        }
        for (HumanoidArm arm : HumanoidArm.values()) {
            // The arm opposite the player's main arm is treated as the off hand.
            boolean off = arm != p.m_5737_();
            pose.m_85836_();
            m_117386_().m_6002_(arm, pose);
            if (Helper.isBendEnabled()) {
                Vec3f bend = FixerPose.sample(arm == HumanoidArm.RIGHT ? "rightArm" : "leftArm",
                        TransformType.BEND, Vec3f.ZERO, form, FixerClient.progress(p, partial),
                        p.m_5737_() == HumanoidArm.RIGHT, p.m_20096_(), FixerClient.motionVariant(p));
                // The bend pivots 0.25 along the arm. The pose moves to the pivot, rotates by bend
                // Y about an axis in the X–Z plane set by -bend X, then moves back.
                pose.m_85837_(0D, 0.25D, 0D);
                pose.m_252781_(new Quaternionf().rotationAxis(bend.getY(),
                        (float) Math.cos(-bend.getX()), 0F, (float) Math.sin(-bend.getX())));
                pose.m_85837_(0D, -0.25D, 0D);
            }
            // The sideways offset mirrors by arm, -0.06 for the right arm and 0.06 for the left.
            pose.m_85837_(arm == HumanoidArm.RIGHT ? -0.06D : 0.06D, 0.63D, 0D);
            FixerMesh.glove(pose, buffers);
            // Form 9 draws gloves only. The off arm gets a weapon only when FixerMesh.dual(form)
            // is true.
            if (form != 9 && (!off || FixerMesh.dual(form)))
                FixerEquippedView.render(p, pose, buffers, light, form, off, FixerClient.motionVariant(p));
            pose.m_85849_();
        }
    }
}

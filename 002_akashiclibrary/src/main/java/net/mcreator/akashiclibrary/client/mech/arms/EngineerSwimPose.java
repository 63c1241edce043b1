/*
 * Puts a humanoid model into a fixed swimming pose: the body is zeroed, the arms are aimed at set
 * grip targets, and the legs kick in opposite phase. For a PlayerModel, each of its five extra
 * parts is passed its matching base part through m_104315_. Two helpers return a point along a
 * posed arm and a fixed placement matrix for the fish.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class EngineerSwimPose {
    public static void apply(HumanoidModel<?> model, float time) {
        model.f_102817_ = false;
        model.f_102810_.m_171327_(0, 0, 0);
        model.f_102810_.m_104227_(0, 0, 0);
        model.f_102811_.m_104227_(-5, 2, 0);
        model.f_102812_.m_104227_(5, 2, 0);
        // Point both arms toward fixed grip targets in front of the body.
        aim(model.f_102811_, new Vector3f(0.27f, 0.14f, -0.30f));
        aim(model.f_102812_, new Vector3f(0.27f, -0.40f, -0.18f));
        // kick swings between -0.09 and 0.09 with a period of 2π/5, about 1.26 time units, and the
        // two legs take it with opposite signs.
        float kick = (float) Math.sin(time * 5f) * 0.09f;
        model.f_102813_.m_104227_(-1.9f, 12, 0);
        model.f_102814_.m_104227_(1.9f, 12, 0);
        model.f_102813_.m_171327_(kick, 0, 0);
        model.f_102814_.m_171327_(-kick, 0, 0);
        if (model instanceof PlayerModel<?> p) {
            p.f_103375_.m_104315_(model.f_102811_);
            p.f_103374_.m_104315_(model.f_102812_);
            p.f_103377_.m_104315_(model.f_102813_);
            p.f_103376_.m_104315_(model.f_102814_);
            p.f_103378_.m_104315_(model.f_102810_);
        }
    }

    public static Vector3f hand(ModelPart arm) {
        PoseStack pose = new PoseStack();
        arm.m_104299_(pose);
        // The arm's transform is applied to an empty PoseStack, so the point 10/16 along the arm's
        // local +Y comes back in model space.
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(0, 10.0f / 16.0f, 0));
    }

    private static void aim(ModelPart arm, Vector3f target) {
        // The pivot fields are in sixteenths, so they are divided by 16 to match the units of
        // target.
        Vector3f direction = new Vector3f(target).sub(arm.f_104200_ / 16.0f, arm.f_104201_ / 16.0f, arm.f_104202_ / 16.0f).normalize();
        // The shortest rotation from +Y to direction is split into ZYX Euler angles, so the arm's
        // local +Y points at target.
        Vector3f angles = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), direction).getEulerAnglesZYX(new Vector3f());
        arm.m_171327_(angles.x, angles.y, angles.z);
    }

    public static Matrix4f fish(HumanoidModel<?> model) {
        // Fixed offset and quarter turn; the model's pose is not used.
        return new Matrix4f().translate(0.61f, 0.10f, -0.23f).rotateX(Mth.f_144831_);
    }

    private EngineerSwimPose() {}
}

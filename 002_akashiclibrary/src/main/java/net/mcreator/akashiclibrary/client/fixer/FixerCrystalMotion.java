/*
 * Builds the crystal form's pose for a normalized time t, usually from 0 to 1. body writes torso,
 * leg and knee values into a Pose, and frame builds both arms from time t with tools at the
 * wrists. camera instead re-expresses an existing rig's arms in a tilted first-person view with
 * longer segments. One weight ramps in until DRAW and out over 0.26 after DISMISS, and sweep
 * drives the motion in between.
 */
package net.mcreator.akashiclibrary.client.fixer;

import dev.kosmx.playerAnim.core.util.Vec3f;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Crystal form motion: body lean and a two-armed sweep that blends in after the draw and out after the dismiss. */
public final class FixerCrystalMotion {
    public static final float DRAW = .16F;
    public static final float DISMISS = .74F;

    /**
     * Clamped smoothstep: 0 at 0, 0.5 at 0.5, 1 at 1, with zero slope at both ends.
     */
    private static float smooth(float t) { t = Math.max(0F, Math.min(1F, t)); return t * t * (3F - 2F * t); }
    /**
     * 0 until t = 0.22, 1 from t = 0.66; t = 0.44 gives 0.5.
     */
    public static float sweep(float t) { return smooth((t - .22F) / .44F); }

    public static void body(FixerChoreography.Pose p, float t) {
        float s = sweep(t);
        // Weight: t = 0.08 gives 0.5, from DRAW to DISMISS it is 1, and at t = 1 it is back to 0.
        float w = smooth(t / DRAW) * (1F - smooth((t - DISMISS) / .26F));
        p.torso = new Vec3f((.02F + .22F * s) * w, 0F, 0F);
        p.lead = new Vec3f(-(.18F + .32F * s) * w, -.10F * w, -.12F * w);
        p.rear = new Vec3f((.14F + .13F * s) * w, .10F * w, .12F * w);
        p.knee = (.18F + .14F * s) * w; p.backKnee = .12F * w;
    }

    public static FixerRig.Tool held(FixerRig.Arm arm, boolean off) {
        // The tool takes the upper-arm rotation, undoes the elbow bend, then tilts -50 degrees
        // about X; the off hand is turned half a turn about Y.
        Quaternionf q = new Quaternionf(arm.upper()).rotateX(-arm.bend()).rotateX((float) Math.toRadians(-50));
        if (off) q.rotateY((float) Math.PI);
        return new FixerRig.Tool(new Vector3f(arm.wrist()), q);
    }

    private static FixerRig.Arm arm(FixerChoreography.Pose p, float t, boolean off) {
        // Outside the draw–dismiss window the arm blends from a rest pose (identity rotation, no
        // bend, shoulder at ±6, 2, 0) toward the pose at the window edge. The edge pose comes from
        // one recursive call at DRAW or DISMISS, which always takes the sweep branch below.
        if (t < DRAW || t > DISMISS) {
            float at = t < DRAW ? DRAW : DISMISS;
            float w = t < DRAW ? smooth(t / DRAW) : 1F - smooth((t - DISMISS) / .26F);
            FixerChoreography.Pose pose = new FixerChoreography.Pose(); body(pose, at);
            FixerRig.Arm target = arm(pose, at, off);
            Quaternionf q = new Quaternionf().slerp(target.upper(), w);
            // A roll of up to 0.5 rad following sin(πw) is added: it peaks at w = 0.5 and vanishes
            // at both ends, so the blend joins the edge pose without a jump.
            q = new Quaternionf().rotationZ((off ? -1 : 1) * .5F * (float) Math.sin(Math.PI * w)).mul(q);
            float bend = target.bend() * w;
            Vector3f shoulder = new Vector3f(off ? 6 : -6, 2, 0).lerp(target.shoulder(), w);
            return articulated(shoulder, q, bend, 4F, 6F);
        }
        // Over the sweep, yaw goes from 0.75 to -0.95 rad, pitch from -75 to -15 degrees, and the
        // bend below from 25 to 5 degrees.
        float s = sweep(t), yaw = .75F - 1.7F * s, pitch = (float) Math.toRadians(-75 + 60 * s);
        Quaternionf world = new Quaternionf().rotationY(yaw).rotateX(pitch).rotateZ(.24F);
        if (off) world = FixerRig.mirror(world, false);
        // Removing the torso rotation turns the world-space arm direction into an upper-arm
        // rotation relative to the torso.
        Quaternionf upper = FixerChoreography.quaternion(p.torso).invert().mul(world);
        return articulated(new Vector3f(off ? 6 : -6, 2, off ? 0 : -1.2F), upper,
                (float) Math.toRadians(25 - 20 * s), 4F, 6F);
    }

    public static FixerRig.Arm articulated(Vector3f shoulder, Quaternionf upper, float bend,
            float upperLength, float lowerLength) {
        // Wrist = shoulder + upper applied to (0, upperLength, 0) + upper bent by -bend about X
        // applied to (0, lowerLength, 0).
        Vector3f wrist = new Vector3f(upper.transform(new Vector3f(0, upperLength, 0))).add(shoulder)
                .add(new Quaternionf(upper).rotateX(-bend).transform(new Vector3f(0, lowerLength, 0)));
        return new FixerRig.Arm(upper, bend, wrist, shoulder);
    }

    public static FixerRig.Frame frame(FixerChoreography.Pose p, float t) {
        FixerRig.Arm r = arm(p, t, false), l = arm(p, t, true);
        return new FixerRig.Frame(held(r, false), held(l, true), r, l, false);
    }
    public static FixerRig.Frame camera(FixerChoreography.Pose p) {
        FixerRig.Arm r = cameraArm(p, p.rig.right(), false), l = cameraArm(p, p.rig.left(), true);
        return new FixerRig.Frame(held(r, false), held(l, true), r, l, false);
    }
    private static FixerRig.Arm cameraArm(FixerChoreography.Pose p, FixerRig.Arm source, boolean off) {
        // The view is tilted -35 degrees about X, and the shoulders are placed at a fixed offset
        // in that view; segments are 6 and 8 instead of the 4 and 6 used in frame.
        Quaternionf view = new Quaternionf().rotationX((float) Math.toRadians(-35));
        Quaternionf chest = FixerChoreography.quaternion(p.torso);
        Vector3f base = view.transform(new Vector3f(off ? 6 : -6, 0, off ? 1.2F : 0)).add(0, 23.8F, -26.5F);
        Quaternionf upper = new Quaternionf(view).mul(chest).mul(source.upper());
        return articulated(base, upper, source.bend(), 6F, 8F);
    }

    private FixerCrystalMotion() {}
}

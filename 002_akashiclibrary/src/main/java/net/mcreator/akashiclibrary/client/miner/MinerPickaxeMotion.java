/*
 * Samples a keyframed pickaxe swing into a Frame that holds the arm rig, the weapon matrix, the
 * camera matrix and body offsets for a time in [0,1]. sample interpolates each Key field over
 * TRACK, builds root and chest matrices, and expresses the handle orientation in chest space. It
 * then fits two hands a fixed span apart along the haft within shoulder reach and solves the arms.
 * Positive profiles are delegated to MinerUppercutMotion, and negative ones hold REST. The public
 * helpers root, chest, torso, leg, weaponAlpha, weapon and tip all read a Frame from sample, so
 * they rely on the same root and chest construction.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.List;
import java.util.function.ToDoubleFunction;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerSkinning;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Keyframed pickaxe swing.  The weapon direction is built as one normalized quaternion per sample,
 * and both hands are solved against the chest so they stay on the haft.
 */
public final class MinerPickaxeMotion {
    /**
     * Uniform scale applied in root, where Y and Z are also negated.
     */
    public static final float SCALE = 0.05859375F;
    public static final float SPAN = 0.22F;
    public static final float[] DURATIONS = { 1.25F };
    /**
     * The single contact time, 0.59, is the TRACK key where pitch reaches 45 and step peaks at
     * 0.085.
     */
    public static final float[] CONTACT = { 0.59F };

    /**
     * The shaft components tilt from +Y toward the heading by pitch, and the blade components stay
     * perpendicular to them. Both are unit length and orthogonal for any angles, which
     * setFromNormalized requires. Face completes the basis. Roll then turns about the local Y
     * axis, which is the shaft. For example, heading 0 and pitch 0 give shaft (0,1,0), blade
     * (0,0,1) and face (-1,0,0).
     */
    private static Quaternionf direction(double heading, double pitch, double roll) {
        float y = (float) Math.toRadians(heading);
        float p = (float) Math.toRadians(pitch);
        Vector3f shaft = MinerPickaxeMesh.v(Math.sin(y) * Math.sin(p), Math.cos(p), Math.cos(y) * Math.sin(p));
        Vector3f blade = MinerPickaxeMesh.v(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
        Vector3f face = new Vector3f(blade).cross(shaft).normalize();
        return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, blade).setColumn(1, shaft).setColumn(2, face)).rotateY((float) Math.toRadians(roll));
    }

    /**
     * Parameters come in a different order from the record: center is last here but is the fifth
     * record component.
     */
    private static Key key(double t, double heading, double pitch, double roll, double yaw, double lean, double step, double drop, double shrug, double head, Vector3f center) {
        return new Key((float) t, (float) heading, (float) pitch, (float) roll, center, (float) yaw, (float) lean, (float) step, (float) drop, (float) shrug, (float) head);
    }

    /**
     * Copies a key with only its time replaced, used to build a constant two-key track.
     */
    private static Key at(double t, Key key) {
        return new Key((float) t, key.heading, key.pitch, key.roll, key.center, key.yaw, key.lean, key.step, key.drop, key.shrug, key.head);
    }

    /**
     * Pose at t=0, also held for the whole sample when the profile is negative.
     */
    private static final Key REST = key(0, 45, 25, -90, 0, 0, 0, 0, 0, 0, MinerPickaxeMesh.v(0.08, 0.95, 0.35));
    /**
     * Times rise from 0 to 1. The identical keys at 0.37 and 0.41 hold the wind-up at the top.
     * From 0.74 on, pitch and center stay fixed while step and head ease back to 0. Shrug peaks at
     * 4.2 between 0.22 and 0.29.
     */
    private static final Key[] TRACK = {
        REST,
        key(0.12, 20, 12, -35, 0, 0, 0.00, 0.025, 1.20, 0, MinerPickaxeMesh.v(0.04, 1.38, 0.48)),
        key(0.22, 0, 2, 0, 0, 0, 0.00, 0.045, 4.20, 0, MinerPickaxeMesh.v(0.00, 1.94, 0.35)),
        key(0.29, 0, -45, 0, 0, 0, 0.00, 0.050, 4.20, 0.25, MinerPickaxeMesh.v(0.00, 2.00, 0.03)),
        key(0.37, 0, -100, 0, 0, 0, 0.00, 0.050, 3.20, 0.50, MinerPickaxeMesh.v(0.00, 1.90, -0.15)),
        key(0.41, 0, -100, 0, 0, 0, 0.00, 0.050, 3.20, 0.50, MinerPickaxeMesh.v(0.00, 1.90, -0.15)),
        key(0.50, 0, -10, 0, 0, 0, 0.00, 0.065, 1.80, 0.20, MinerPickaxeMesh.v(0.00, 1.68, 0.48)),
        key(0.59, 0, 45, 0, 0, 0, 0.00, 0.085, 0.20, 0.18, MinerPickaxeMesh.v(0.00, 1.25, 1.10)),
        key(0.69, 0, 74.0, 0, 0, 0, 0.00, 0.085, 0.00, 0.15, MinerPickaxeMesh.v(0.00, 1.15, 1.25)),
        key(0.74, 0, 74.3, 0, 0, 0, 0.00, 0.080, 0.00, 0.16, MinerPickaxeMesh.v(0.00, 1.15, 1.25)),
        key(0.82, 0, 74.3, 0, 0, 0, 0.00, 0.060, 0.00, 0.10, MinerPickaxeMesh.v(0.00, 1.15, 1.25)),
        key(1.00, 0, 74.3, 0, 0, 0, 0.00, 0.000, 0.00, 0.00, MinerPickaxeMesh.v(0.00, 1.15, 1.25))
    };

    /**
     * Rebuilds parallel time and value arrays on every call, so each sampled field costs one pass
     * over the track plus the curve lookup.
     */
    private static float scalar(Key[] track, float t, ToDoubleFunction<Key> value) {
        float[] times = new float[track.length];
        float[] values = new float[track.length];
        for (int i = 0; i < track.length; i++) {
            times[i] = track[i].t;
            values[i] = (float) value.applyAsDouble(track[i]);
        }
        return FixerMotionCurve.at(t, times, values);
    }

    private static Vector3f point(Key[] track, float t) {
        return MinerPickaxeMesh.v(scalar(track, t, key -> key.center.x), scalar(track, t, key -> key.center.y), scalar(track, t, key -> key.center.z));
    }

    /**
     * Moves the hand in place along the shoulder-to-hand line so its distance is clamped to
     * [MIN_REACH+0.03, 9.9]. A distance of 12 becomes 9.9 in the same direction. Below 0.001 the
     * axis is undefined, so +Y is used instead of dividing by near zero.
     */
    private static void reach(Vector3f hand, Vector3f shoulder) {
        Vector3f axis = new Vector3f(hand).sub(shoulder);
        float length = axis.length();
        if (length < 1.0e-3) {
            axis.set(0, 1, 0);
        } else {
            axis.div(length);
        }
        hand.set(shoulder).fma(Math.max(FixerRig.MIN_REACH + 0.03F, Math.min(9.9F, length)), axis);
    }

    /** Positive stages delegate to the uppercut; negative stages hold the rest pose. */
    public static Frame sample(int profile, float local) {
        if (profile > 0) {
            return MinerUppercutMotion.sample(profile, local);
        }
        // Clamps the time, so out-of-range calls return the first or last key.
        local = Math.max(0.0F, Math.min(1.0F, local));
        // A two-key REST track makes every interpolated value constant.
        Key[] track = profile < 0 ? new Key[] { REST, at(1.0, REST) } : TRACK;
        float yaw = scalar(track, local, Key::yaw);
        // Hip takes 35% of the yaw, and chest applies the remaining yaw - hip. Every TRACK key has
        // yaw 0.
        float hip = yaw * 0.35F;
        float lean = scalar(track, local, Key::lean);
        float step = scalar(track, local, Key::step);
        float drop = scalar(track, local, Key::drop);
        float shrug = scalar(track, local, Key::shrug);
        float head = scalar(track, local, Key::head);

        Matrix4f root = root(hip, step, drop);
        Matrix4f trunk = chest(root, yaw, hip, lean);
        // Maps world-space points into chest space.
        Matrix4f inverse = new Matrix4f(trunk).invert();
        Quaternionf handlePose = direction(scalar(track, local, Key::heading), scalar(track, local, Key::pitch), scalar(track, local, Key::roll));
        // The chest matrix carries SCALE and the Y/Z flip from root, so its rotation is extracted
        // unnormalized and normalized before inverting. The result is the handle orientation
        // relative to the chest.
        Quaternionf local3D = trunk.getUnnormalizedRotation(new Quaternionf()).normalize().invert().mul(handlePose).normalize();

        // Adds step on Z so the keyed center follows the root's forward translation before
        // entering chest space.
        Vector3f center = inverse.transformPosition(point(track, local).add(0, 0, step));
        // The haft vector between the two hands has a fixed length along the handle's Y axis.
        Vector3f span = local3D.transform(MinerPickaxeMesh.v(0.0, 3.754666566848755, 0.0));
        // The right hand starts half a span behind the center, so the span's midpoint sits on it.
        Vector3f right = new Vector3f(center).fma(-0.5F, span);
        // Shoulders sit at X = ±6 and are lowered along Y by the shrug.
        Vector3f rightShoulder = MinerPickaxeMesh.v(-6, 2 - shrug, 0);
        Vector3f leftShoulder = MinerPickaxeMesh.v(6, 2 - shrug, 0);
        // Alternately pull each hand within shoulder reach while keeping the hands a fixed span apart.
        for (int i = 0; i < 200; i++) {
            reach(right, rightShoulder);
            Vector3f left = new Vector3f(right).add(span);
            reach(left, leftShoulder);
            right.set(left).sub(span);
            // Resetting X on each pass keeps the pair centered on center along X, so only Y and Z
            // shift to satisfy both reaches. The loop runs a fixed 200 passes with no convergence
            // test.
            right.x = center.x - span.x * 0.5F;
        }
        // Rebuilt from the final right hand, so the hands stay exactly one span apart.
        Vector3f left = new Vector3f(right).add(span);

        // Shrug 1.2 gives 0.375, and 3.2 or more clamps to 1. The third solve vector moves from
        // (±1, 0.65, -0.25) at 0 to (±1, -0.65, 0.70) at 1.
        float ascent = Math.min(1.0F, shrug / 3.2F);
        FixerRig.Arm rightArm = FixerRig.solve(rightShoulder, right, MinerPickaxeMesh.v(-1.0, 0.65 - 1.30 * ascent, -0.25 + 0.95 * ascent));
        FixerRig.Arm leftArm = FixerRig.solve(leftShoulder, left, MinerPickaxeMesh.v(1.0, 0.65 - 1.30 * ascent, -0.25 + 0.95 * ascent));
        // Zero for negative profiles. Otherwise the arms fade in over 0 to 0.12 and out over 0.82
        // to 1.
        float couple = profile < 0 ? 0.0F : armWeight(local);
        if (couple < 1.0F) {
            rightArm = relax(rightArm, couple);
            leftArm = relax(leftArm, couple);
        }
        FixerRig.Frame rig = new FixerRig.Frame(new FixerRig.Tool(right, local3D), new FixerRig.Tool(left, new Quaternionf(local3D)), rightArm, leftArm, true);
        // The weapon matrix sits in chest space at the right hand, turned to the handle
        // orientation, scaled, and offset 0.11 along the handle.
        Matrix4f weapon = new Matrix4f(trunk).translate(right).rotate(local3D).scale(17.066668F)
            .translate(0, 0.11F, 0);
        // Time is capped at 0.70, so the camera holds its 0.70 pose for the rest of the swing.
        Matrix4f view = MinerPickaxeCamera.sample(profile, Math.min(local, 0.70F));
        // Lift is always 0 for this swing, and time is the clamped local value.
        return new Frame(rig, weapon, view, yaw, hip, lean, step, 0, drop, shrug, head, profile, local);
    }

    private static Matrix4f root(float hip, float step, float drop) {
        // Raises by 1.4071876 - drop and advances by step, then applies SCALE with Y and Z
        // flipped. Hip turns about a pivot 12 units up.
        return new Matrix4f().translate(0, 1.4071876F - drop, step).scale(SCALE, -SCALE, -SCALE).translate(0, 12, 0).rotateY(hip).translate(0, -12, 0);
    }

    public static Matrix4f root(Frame frame) {
        return root(frame.hip, frame.step, frame.drop);
    }

    private static Matrix4f chest(Matrix4f root, float yaw, float hip, float lean) {
        // Applies the chest's share of the yaw, then the lean, about the same 12-unit pivot used
        // in root.
        return new Matrix4f(root).translate(0, 12, 0).rotateY(yaw - hip).rotateX(lean).translate(0, -12, 0);
    }

    public static Matrix4f chest(Frame frame) {
        return chest(root(frame), frame.yaw, frame.hip, frame.lean);
    }

    /** Twists the torso with the chest and pulls the shoulders down by the shrug amount. */
    public static FixerSkinning.Morph torso(Frame frame) {
        // Uses the same yaw - hip and lean rotation as chest, so the skinned torso matches the
        // hands' frame.
        FixerSkinning.Morph spine = FixerSkinning.spine(new Quaternionf().rotationY(frame.yaw - frame.hip).rotateX(frame.lean));
        return point -> {
            Vector3f out = new Vector3f(point);
            // The weight is 1 at or below y=0 and falls to 0 at y=5. The X factor reaches 1 at
            // |x|=4. The point (2,2.5,0) drops by 0.5 × 0.5 = 0.25 of the shrug.
            float height = Math.max(0, 1 - Math.max(0, point.y) / 5.0F);
            out.y -= frame.shrug * height * Math.min(1, Math.abs(point.x) / 4.0F);
            return spine.point(out);
        };
    }

    public static FixerRig.Arm leg(Frame frame, boolean leftSide) {
        if (frame.stage > 0) {
            return MinerUppercutMotion.leg(frame, leftSide);
        }
        float side = leftSide ? 2.0F : -2.0F;
        // Outside the swing, or for a negative stage, the leg is built from two fixed points 12
        // units apart.
        if (frame.stage < 0 || frame.time <= 0 || frame.time >= 1) {
            return new FixerRig.Arm(new Quaternionf(), 0, MinerPickaxeMesh.v(side, 24.0, 0), MinerPickaxeMesh.v(side, 12.0, 0));
        }
        // The curve's time/value pairs are (0,0), (0.22,1), (0.74,1) and (1,0), so the weight
        // shift holds at full through the strike.
        float transfer = FixerMotionCurve.pairs(frame.time, 0,0, 0.22F,1, 0.74F,1, 1,0);
        // The left foot steps out and back by 0.13 × transfer, and the right foot steps forward by
        // 0.23 × transfer. The Y value of 0.001 keeps the target just above ground.
        Vector3f world = MinerPickaxeMesh.v((leftSide ? 1 : -1) * (0.1171875F + 0.065F * transfer), 0.001F, leftSide ? -0.13F * transfer : 0.23F * transfer);
        // Moves the world foot target into the root's model space, where the hip at (side, 12, 0)
        // lives.
        Vector3f foot = new Matrix4f(root(frame)).invert().transformPosition(world);
        return FixerRig.solve(MinerPickaxeMesh.v(side, 12.0, 0), foot, MinerPickaxeMesh.v(0, 0.2, -1), 6, 6);
    }

    private static float smooth(float x) {
        x = Math.max(0, Math.min(1, x));
        // Smoothstep after clamping: 0.5 gives 0.5, and 0.25 gives 0.15625.
        return x * x * (3 - 2 * x);
    }

    private static float armWeight(float t) {
        // At t=0.06 this gives 0.5, from 0.12 to 0.82 it gives 1, and at t=0.91 it gives 0.5
        // again.
        return smooth(t / 0.12F) * (1 - smooth((t - 0.82F) / 0.18F));
    }

    private static FixerRig.Arm relax(FixerRig.Arm arm, float weight) {
        // Weight 0 gives the identity rotation and no bend. Weight 1 keeps the solved arm's
        // rotation and bend.
        Quaternionf rotation = new Quaternionf().slerp(arm.upper(), weight);
        float bend = arm.bend() * weight;
        Vector3f elbowLocal = MinerPickaxeMesh.v(0, 4, 0);
        Vector3f forearmLocal = MinerPickaxeMesh.v(0, 6, 0);
        // The wrist is rebuilt from segments of 4 and 6 units, so it moves with the blended angles
        // rather than staying on the haft.
        Vector3f elbow = rotation.transform(elbowLocal).add(arm.shoulder());
        Vector3f wrist = new Quaternionf(rotation).rotateX(-bend).transform(forearmLocal).add(elbow);
        return new FixerRig.Arm(rotation, bend, wrist, new Vector3f(arm.shoulder()));
    }

    public static float weaponAlpha(Frame frame) {
        if (frame.stage < 0) {
            return 0;
        }
        if (frame.stage > 0) {
            return MinerUppercutMotion.weaponAlpha(frame.time);
        }
        // Fades in over 0.12 to 0.18 and out over 0.74 to 0.82, and is 0 before and after.
        return smooth((frame.time - 0.12F) / 0.06F) * (1 - smooth((frame.time - 0.74F) / 0.08F));
    }

    public static List<ReaperScytheShape.Face> weapon(Frame frame, boolean firstPerson) {
        float alpha = weaponAlpha(frame);
        if (alpha <= 0) {
            return List.of();
        }
        // First person uses the camera matrix; otherwise the world weapon matrix is used.
        List<ReaperScytheShape.Face> faces = MinerPickaxeMesh.transform(MinerPickaxeMesh.faces(), firstPerson ? frame.camera : frame.weapon);
        if (alpha >= 1) {
            return faces;
        }
        // A partial alpha multiplies each face's own alpha and leaves points and colour unchanged.
        return faces.stream().map(face -> new ReaperScytheShape.Face(face.points(), face.color(), face.alpha() * alpha)).toList();
    }

    public static Vector3f tip(int profile, float local, boolean firstPerson) {
        // Samples a whole frame just to place the tip, so calling this every tick repeats the
        // 200-pass hand fit.
        Frame frame = sample(profile, local);
        return (firstPerson ? frame.camera : frame.weapon).transformPosition(new Vector3f(MinerPickaxeMesh.TIP));
    }

    private record Key(float t, float heading, float pitch, float roll, Vector3f center, float yaw, float lean, float step, float drop, float shrug, float head) {}
    public record Frame(FixerRig.Frame rig, Matrix4f weapon, Matrix4f camera, float yaw, float hip, float lean, float step, float lift, float drop, float shrug, float headPitch, int stage, float time) {}

    private MinerPickaxeMotion() {}
}

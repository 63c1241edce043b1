/*
 * Gives the pickaxe uppercut pose as a function of normalized time. sample reads each channel from
 * the KEYS table at the clamped progress and builds a scaled, flipped root matrix from the drop
 * channel. It turns the keyed pitch and grip into tool rotation and hand positions, keeps both
 * hands within reach of the shoulders, and solves the arms with FixerRig. The arms are eased
 * toward a rest pose near both ends of the motion. camera, leg and weaponAlpha are separate curves
 * over the same time; camera is also placed into each sampled Frame.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.function.ToDoubleFunction;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MinerUppercutMotion {
    public static final float DURATION = 0.72F;

    /**
     * t runs from 0 to 1, pitch is in degrees (rotation converts it), and grip is a world-space
     * point that sample maps into root space.
     */
    private record Key(float t, float pitch, Vector3f grip, float shrug, float drop, float head) {
    }

    private static Key key(double t, double pitch, double x, double y, double z, double shrug, double drop, double head) {
        return new Key((float) t, (float) pitch, MinerPickaxeMesh.v(x, y, z), (float) shrug, (float) drop, (float) head);
    }

    /**
     * Keys must stay in ascending t from 0 to 1. Pitch swings from 155 down to 60 while the grip
     * rises from 1.10 to 2.02.
     */
    private static final Key[] KEYS = {
        key(0.00, 155.0, 0.0, 1.10, 0.65, 0.0, 0.000, 0.00),
        key(0.12, 155.0, 0.0, 1.06, 0.65, 0.0, 0.070, 0.04),
        key(0.20, 148.0, 0.0, 1.13, 0.70, 0.0, 0.045, 0.02),
        key(0.32, 120.0, 0.0, 1.40, 0.65, 1.2, 0.000, -0.04),
        key(0.44, 90.0, 0.0, 1.72, 0.42, 3.2, 0.000, -0.08),
        key(0.57, 68.0, 0.0, 1.98, 0.20, 4.0, 0.000, -0.10),
        key(0.64, 60.0, 0.0, 2.02, 0.12, 4.0, 0.000, -0.12),
        key(0.76, 60.0, 0.0, 2.02, 0.12, 4.0, 0.000, -0.10),
        key(1.00, 60.0, 0.0, 2.02, 0.12, 0.0, 0.000, 0.00)
    };

    /**
     * Rebuilds both arrays on every call and picks one channel through fn, so each sample pays one
     * table copy per channel read.
     */
    private static float at(float t, ToDoubleFunction<Key> fn) {
        float[] ts = new float[KEYS.length];
        float[] vs = new float[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            ts[i] = KEYS[i].t;
            vs[i] = (float) fn.applyAsDouble(KEYS[i]);
        }
        return FixerMotionCurve.at(t, ts, vs);
    }

    /**
     * Clamped smoothstep; for example 0.25 gives 0.0625·2.5 = 0.15625, and 0.5 gives 0.5.
     */
    private static float smooth(float x) {
        x = Math.max(0F, Math.min(1F, x));
        return x * x * (3F - 2F * x);
    }

    /**
     * Builds an orthonormal basis in the YZ plane: y points along (0, cos b, sin b), x is
     * perpendicular to it, and z = x × y. For pitch 90 this gives y=(0,0,1), x=(0,-1,0) and
     * z=(-1,0,0). The determinant is +1, so setFromNormalized gets a proper rotation, which is
     * then turned half a turn about Y.
     */
    private static Quaternionf rotation(float pitch) {
        double b = Math.toRadians(pitch);
        Vector3f y = MinerPickaxeMesh.v(0.0, Math.cos(b), Math.sin(b));
        Vector3f x = MinerPickaxeMesh.v(0.0, -Math.sin(b), Math.cos(b));
        Vector3f z = new Vector3f(x).cross(y);
        return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z)).rotateY((float) Math.PI);
    }

    /**
     * Keeps the hand's direction from the shoulder but clamps its distance to between
     * MIN_REACH+0.03 and 9.9. A hand 12 units out is pulled in to 9.9, and a near-zero offset
     * falls back to straight +Y.
     */
    private static void reach(Vector3f hand, Vector3f shoulder) {
        Vector3f d = new Vector3f(hand).sub(shoulder);
        float n = d.length();
        if (n < 1.0E-3F) d.set(0F, 1F, 0F);
        else d.div(n);
        hand.set(shoulder).fma(Math.max(FixerRig.MIN_REACH + 0.03F, Math.min(9.9F, n)), d);
    }

    /**
     * Slerps from identity toward the arm's upper rotation and scales the bend by the same weight.
     * It then re-derives the wrist from segments of 4 and 6 units, so at weight 0 the wrist hangs
     * straight at shoulder+(0,10,0).
     */
    private static FixerRig.Arm relax(FixerRig.Arm arm, float weight) {
        Quaternionf q = new Quaternionf().slerp(arm.upper(), weight);
        float bend = arm.bend() * weight;
        Vector3f wrist = q.transform(MinerPickaxeMesh.v(0.0, 4.0, 0.0)).add(arm.shoulder())
                .add(new Quaternionf(q).rotateX(-bend).transform(MinerPickaxeMesh.v(0.0, 6.0, 0.0)));
        return new FixerRig.Arm(q, bend, wrist, new Vector3f(arm.shoulder()));
    }

    public static MinerPickaxeMotion.Frame sample(int stage, float progress) {
        float t = Math.max(0F, Math.min(1F, progress));
        float scale = 0.05859375F;
        float shrug = at(t, Key::shrug);
        float drop = at(t, Key::drop);
        float head = at(t, Key::head);
        // The negative y and z scale flips those axes, so root-space points sit in model units
        // below a height lowered by drop.
        Matrix4f root = new Matrix4f().translate(0F, 1.4071876F - drop, 0F).scale(scale, -scale, -scale);
        Quaternionf worldQ = rotation(at(t, Key::pitch));
        // Expresses the world-space tool rotation in root space by applying the inverse of root's
        // rotation first.
        Quaternionf q = root.getUnnormalizedRotation(new Quaternionf()).normalize().invert().mul(worldQ).normalize();
        Vector3f mid = new Matrix4f(root).invert()
                .transformPosition(MinerPickaxeMesh.v(at(t, k -> k.grip.x), at(t, k -> k.grip.y), at(t, k -> k.grip.z)));
        // The 0.22 world-unit hand spacing runs along the tool axis; dividing by scale converts it
        // to root units. The right hand sits half of it below mid.
        Vector3f offset = q.transform(MinerPickaxeMesh.v(0.0, 0.22F / scale, 0.0));
        Vector3f right = new Vector3f(mid).fma(-0.5F, offset);
        // The shoulders are ±6 apart, and a positive shrug lifts both of them.
        Vector3f rs = MinerPickaxeMesh.v(-6.0, 2F - shrug, 0.0);
        Vector3f ls = MinerPickaxeMesh.v(6.0, 2F - shrug, 0.0);
        // Alternately pull both hands within reach of their shoulders while keeping the grip spacing.
        for (int i = 0; i < 200; i++) {
            reach(right, rs);
            Vector3f left = new Vector3f(right).add(offset);
            reach(left, ls);
            right.set(left).sub(offset);
            right.x = mid.x - offset.x * 0.5F;
        }
        Vector3f left = new Vector3f(right).add(offset);
        // Shrug 3.2 or more gives up = 1. The third vector passed to solve then moves from (±1,
        // 0.65, -0.25) at up 0 to (±1, -0.65, 0.70) at up 1.
        float up = Math.min(1F, shrug / 3.2F);
        FixerRig.Arm ra = FixerRig.solve(rs, right, MinerPickaxeMesh.v(-1F, 0.65 - 1.30 * up, -0.25 + 0.95 * up));
        FixerRig.Arm la = FixerRig.solve(ls, left, MinerPickaxeMesh.v(1F, 0.65 - 1.30 * up, -0.25 + 0.95 * up));
        // Ramps from 0 to 1 over t 0 to 0.08, holds, and falls back over t 0.82 to 1. t=0.04 and
        // t=0.91 both give 0.5, and the arms are only relaxed while it is below 1.
        float weight = smooth(t / 0.08F) * (1F - smooth((t - 0.82F) / 0.18F));
        if (weight < 1F) {
            ra = relax(ra, weight);
            la = relax(la, weight);
        }
        FixerRig.Frame rig = new FixerRig.Frame(new FixerRig.Tool(right, q), new FixerRig.Tool(left, new Quaternionf(q)), ra, la, true);
        // The weapon is placed at the right hand along q, with the root scale undone, then nudged
        // 0.11 along the tool.
        Matrix4f weapon = new Matrix4f(root).translate(right).rotate(q).scale(1F / scale).translate(0F, 0.11F, 0F);
        return new MinerPickaxeMotion.Frame(rig, weapon, camera(t), 0F, 0F, 0F, 0F, 0F, drop, shrug, head, stage, t);
    }

    private static float curve(float t, float... pairs) {
        return FixerMotionCurve.pairs(t, pairs);
    }

    /**
     * The pitch curve roughly follows the keyed pitch. x is always the negated sideways offset of
     * the scaled tip, so the tip's x stays 0.
     */
    public static Matrix4f camera(float t) {
        float pitch = curve(t,
            0.00F, 155.00F, 0.14F, 155.00F, 0.30F, 136.00F, 0.43F, 110.00F, 0.58F, 78.00F, 0.68F, 60.00F, 1.00F, 60.00F);
        Quaternionf q = new Quaternionf().rotationY((float) Math.PI).mul(rotation(pitch));
        // At t=0.43 the pitch curve is also 110. rotationY leaves y unchanged, so using this value
        // as y places the scaled tip at height 0 at that moment.
        float centerY = -rotation(110F).transform(new Vector3f(MinerPickaxeMesh.TIP).mul(0.66F)).y;
        float y = curve(t,
            0.00F, -0.95F, 0.14F, -0.95F, 0.30F, -0.82F, 0.43F, centerY, 0.58F, -0.12F, 0.68F, 0.32F, 1.00F, 0.32F);
        float z = curve(t,
            0.00F, -1.10F, 0.14F, -1.10F, 0.43F, -1.30F, 0.68F, -1.00F, 1.00F, -1.00F);
        Vector3f tip = q.transform(new Vector3f(MinerPickaxeMesh.TIP).mul(0.66F));
        float x = -tip.x;
        return new Matrix4f().translate(x, y, z).rotate(q).scale(0.66F);
    }

    /**
     * fold rises to 1 by t=0.40, holds until 0.72 and returns to 0 at t=1. The left thigh swings
     * -0.90·fold with a 0.95 bend factor and the right 0.27·fold with 0.55. The foot is found from
     * the hip at (±2, 12, 0) with two 6-unit segments.
     */
    public static FixerRig.Arm leg(MinerPickaxeMotion.Frame f, boolean left) {
        float t = f.time();
        float fold = curve(t, 0.00F, 0.00F, 0.16F, 0.10F, 0.40F, 1.00F, 0.72F, 1.00F, 1.00F, 0.00F);
        float x = left ? 2F : -2F;
        float thigh = left ? -0.90F * fold : 0.27F * fold;
        float bend = (left ? 0.95F : 0.55F) * fold;
        Quaternionf q = new Quaternionf().rotationX(thigh).rotateZ((left ? -1 : 1) * 0.05F * fold);
        Vector3f hip = MinerPickaxeMesh.v(x, 12.0, 0.0);
        Vector3f foot = q.transform(MinerPickaxeMesh.v(0.0, 6.0, 0.0)).add(hip)
            .add(new Quaternionf(q).rotateX(-bend).transform(MinerPickaxeMesh.v(0.0, 6.0, 0.0)));
        return new FixerRig.Arm(q, bend, foot, hip);
    }

    /**
     * Fades in over t 0.08 to 0.14 and out over t 0.72 to 0.82; for example t=0.11 gives 0.5.
     */
    public static float weaponAlpha(float t) {
        return smooth((t - 0.08F) / 0.06F) * (1F - smooth((t - 0.72F) / 0.10F));
    }

    private MinerUppercutMotion() {
    }
}

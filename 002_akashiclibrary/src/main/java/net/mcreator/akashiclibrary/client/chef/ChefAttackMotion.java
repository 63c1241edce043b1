/*
 * Computes a three-stage knife combo as pure functions of stage and time t. In the keyframe
 * lookups, stage indexes wrap modulo 3 and t is clamped to [0,1]. key eases between keyframes, and
 * sample turns a key into a body pose by solving both arms with FixerRig. camera remaps the same
 * wrist path into first-person arm space. cutRotation aims the blade along the wrist's velocity
 * inside each stage's cutting window and blends toward the neighbouring stages outside it.
 */
package net.mcreator.akashiclibrary.client.chef;

import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.Arrays;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ChefAttackMotion {
    /**
     * Ticks per stage; ChefAttackPose divides elapsed game time by this to get t.
     */
    public static final int DURATION = 4;
    /**
     * Arm segment lengths used only for the first-person arm.
     */
    public static final float UPPER = 6, LOWER = 8;
    public static final float SCALE = 0.85f;

    /**
     * In every stage the keys run from t=0 to t=1. Stage 1 reverses stage 0, and stage 2 passes
     * keys at .20 and .78 before returning to its start pose.
     */
    private static final float[][][] TRACKS = {
            {{0, -10, 4, -3, 0, 0, -1, -.30f}, {1, 1, 4, -5, 0, 0, -1, .30f}},
            {{0, 1, 4, -5, 0, 0, -1, .30f}, {1, -10, 4, -3, 0, 0, -1, -.30f}},
            {{0, -10, 4, -3, 0, 0, -1, -.30f},
                    {.20f, -8, -3, -3, 0, 0, -1, -.22f}, {.78f, -5, 9, -6, 0, 0, -1, .12f},
                    {1, -10, 4, -3, 0, 0, -1, -.30f}}
    };

    /* Keys: t, right hand x/y/z, blade direction x/y/z, torso yaw. Right shoulder is x=-6. */

    public static float[] key(int stage, float t) {
        var k = TRACKS[Math.floorMod(stage, 3)];
        t = Math.max(0, Math.min(1, t));

        for (int i = 1; i < k.length; i++) {
            if (t <= k[i][0]) {
                var a = k[i - 1];
                var b = k[i];
                float u = (t - a[0]) / (b[0] - a[0]);
                // Smoothstep easing gives zero slope at each key: u=.25 becomes .156.
                u = u * u * (3 - 2 * u);
                // The clone keeps a's time in slot 0 and leaves the shared tracks untouched. For
                // stage 0 at t=.5, u is .5 and the hand is at (-4.5, 4, -4).
                var r = a.clone();

                for (int j = 1; j < 8; j++) {
                    r[j] = a[j] + (b[j] - a[j]) * u;
                }

                return r;
            }
        }

        return k[k.length - 1].clone();
    }

    private static Quaternionf rotation(float[] key) {
        // Rotating +Y onto its exact opposite has no unique axis, so a straight-down blade uses a
        // half turn about Z instead.
        return key[4] == 0 && key[5] == -1 && key[6] == 0
                ? new Quaternionf().rotationZ((float) Math.PI)
                : new Quaternionf().rotationTo(
                        new Vector3f(0, 1, 0),
                        new Vector3f(key[4], key[5], key[6]).normalize());
    }

    public static Quaternionf rotation(int stage, float t) {
        var k = TRACKS[Math.floorMod(stage, 3)];
        t = Math.max(0, Math.min(1, t));

        for (int i = 1; i < k.length; i++) {
            if (t <= k[i][0]) {
                float u = (t - k[i - 1][0]) / (k[i][0] - k[i - 1][0]);
                u = u * u * (3 - 2 * u);
                // Slerping the per-key orientations keeps the blend a unit rotation.
                return rotation(k[i - 1]).slerp(rotation(k[i]), u);
            }
        }

        return rotation(k[k.length - 1]);
    }

    public static FixerChoreography.Pose sample(int stage, float t) {
        float[] k = key(stage, t);
        var f = new FixerChoreography.Pose();
        var aim = new Vector3f(k[4], k[5], k[6]).normalize();
        var rotation = cutRotation(stage, t, false);

        var r = FixerRig.solve(new Vector3f(-6, 2, 0), new Vector3f(k[1], k[2], k[3]), new Vector3f(-1f, .25f, .5f));
        // The left hand holds a fixed point nearly straight above its shoulder and carries no
        // blade rotation.
        var left = FixerRig.solve(new Vector3f(6, 2, 0), new Vector3f(6, 12 - .01f, -.1f), new Vector3f(1f, .3f, .4f));
        f.rig = new FixerRig.Frame(new FixerRig.Tool(r.wrist(), rotation),
                new FixerRig.Tool(left.wrist(), new Quaternionf()), r, left, false);
        f.main = FixerChoreography.euler(r.upper());
        f.support = FixerChoreography.euler(left.upper());
        f.elbow = r.bend();
        f.offElbow = left.bend();
        f.torso = new Vec3f(0, k[7], -.07f * (float) Math.sin(t * Math.PI));
        f.hipYawOverride = k[7] * .4f;
        // One sin(pi*t) weight keeps the legs neutral at both ends of each stage; at t=.5, lead is
        // (-.08, 0, -.03) and knee is .12.
        float weight = (float) Math.sin(t * Math.PI);
        f.lead = new Vec3f(-.08f * weight, 0, -.03f * weight);
        f.rear = new Vec3f(.06f * weight, 0, .03f * weight);
        f.knee = .12f * weight;
        f.backKnee = .08f * weight;
        return f;
    }

    public static FixerRig.Frame camera(int stage, float t) {
        var f = sample(stage, t);
        var w = f.rig.main().position();
        // Squashes the body-space wrist into view space, so a wrist at (-6, 8, 0) maps to a target
        // at (-4.5, 6, -9).
        var target = new Vector3f(-4.5f + (w.x + 6) * .62f, 6 + (w.y - 8) * .65f, -9 + w.z * .8f);
        var shoulder = new Vector3f(-8, 10, -1);
        var left = new Vector3f(8, 10, -1);
        var r = FixerRig.solve(shoulder, target, new Vector3f(-1, .4f, .3f), UPPER, LOWER);
        var l = FixerRig.solve(left, new Vector3f(9, 21, -2), new Vector3f(1, .4f, .3f), UPPER, LOWER);
        var rotation = cutRotation(stage, t, true);
        return new FixerRig.Frame(new FixerRig.Tool(r.wrist(), rotation),
                new FixerRig.Tool(l.wrist(), new Quaternionf()), r, l, false);
    }

    private static float smooth(float x) {
        x = Math.max(0, Math.min(1, x));
        return x * x * (3 - 2 * x);
    }

    /**
     * This must trace the same path as sample and camera, because cuttingVelocity differentiates
     * it. Without camera, the wrist is turned by the torso rotation about the pivot at y=12.
     */
    public static Vector3f wrist(int stage, float t, boolean camera) {
        float[] k = key(stage, t);
        var r = FixerRig.solve(new Vector3f(-6, 2, 0), new Vector3f(k[1], k[2], k[3]), new Vector3f(-1, .25f, .5f));

        if (camera) {
            var w = r.wrist();
            return FixerRig.solve(new Vector3f(-8, 10, -1),
                    new Vector3f(-4.5f + (w.x + 6) * .62f, 6 + (w.y - 8) * .65f, -9 + w.z * .8f),
                    new Vector3f(-1, .4f, .3f), UPPER, LOWER).wrist();
        }

        return torso(stage, t).transform(new Vector3f(r.wrist()).sub(0, 12, 0)).add(0, 12, 0);
    }

    private static Quaternionf torso(int stage, float t) {
        float[] k = key(stage, t);
        return FixerChoreography.quaternion(new Vec3f(0, k[7], -.07f * (float) Math.sin(t * Math.PI)));
    }

    public static float cutStart(int s) {
        return s == 2 ? .24f : .12f;
    }

    public static float cutEnd(int s) {
        return s == 2 ? .76f : .88f;
    }

    public static Vector3f cuttingVelocity(int s, float t, boolean camera) {
        // Takes a central difference over ±.025 and keeps both samples inside the cutting window;
        // for stage 0 at t=0 it samples .12 and .17.
        float c = Math.max(cutStart(s) + .025f, Math.min(cutEnd(s) - .025f, t));
        return wrist(s, c + .025f, camera).sub(wrist(s, c - .025f, camera)).normalize();
    }

    /**
     * X points against the cutting motion, and Y is -Z with its X part removed, or -Y when the
     * motion runs almost along Z. Z completes the basis.
     */
    private static Quaternionf aligned(int s, float t, boolean camera) {
        var x = cuttingVelocity(s, t, camera).negate();
        var y = new Vector3f(0, 0, -1);
        y.sub(new Vector3f(x).mul(y.dot(x)));
        y = y.lengthSquared() < .0001f ? new Vector3f(0, -1, 0).sub(new Vector3f(x).mul(-x.y)) : y;
        y.normalize();
        var z = new Vector3f(x).cross(y).normalize();
        return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z));
    }

    public static Quaternionf cutRotation(int s, float t, boolean camera) {
        float a = cutStart(s), b = cutEnd(s);
        // Outside the window the blend joins the neighbouring stages. At t=0 it sits halfway
        // between the previous stage's end and this stage's start, and it reaches the start at
        // t=a. After b it moves halfway toward the next stage's start by t=1, which matches that
        // stage's own t=0.
        Quaternionf q = t < a ? aligned(Math.floorMod(s - 1, 3), cutEnd(Math.floorMod(s - 1, 3)), camera)
                        .slerp(aligned(s, a, camera), .5f + .5f * smooth(t / a))
                : t > b ? aligned(s, b, camera).slerp(aligned((s + 1) % 3, cutStart((s + 1) % 3), camera),
                        .5f * smooth((t - b) / (1 - b)))
                        : aligned(s, t, camera);

        /* Outside the camera, aim is in the torso-local frame; the pose transform applies body yaw/lean. */
        if (!camera) q.premul(new Quaternionf(torso(s, t)).invert());

        return q;
    }

    /**
     * Copies and offsets every vertex into a fresh list, leaving the shared shape data unchanged.
     */
    public static List<ChefVisualShapes.Face> knife() {
        /* Knife shape shifted +0.335 along local Y relative to the grip. */
        return ChefVisualShapes.knife().stream().map(f -> new ChefVisualShapes.Face(
                Arrays.stream(f.points()).map(p -> new Vector3f(p).add(0, .335f, 0)).toArray(Vector3f[]::new),
                f.color(), f.alpha())).toList();
    }

    private ChefAttackMotion() {}
}

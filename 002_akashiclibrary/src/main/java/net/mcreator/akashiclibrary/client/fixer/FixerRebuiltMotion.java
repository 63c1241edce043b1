/*
 * Builds procedural attack poses for a set of numbered weapon forms and converts them into
 * first-person view frames. sample runs raw, which reads a keyframe track into torso, shift, leg
 * and arm values and then lets some forms replace those values with their own curves and arm
 * solves. It then runs cuttingGrip, which turns each tool so its local X follows the blade's
 * motion, found by sampling raw just before and just after the requested time. camera takes such a
 * pose through cameraBase (one view builder per form), cameraCut (the same two-sample trick on
 * view frames) and, for form 7, a fixed translation. TRACKS is filled once when the class loads;
 * CALIBRATION and dualStrikeBias are caches filled on first use.
 */
package net.mcreator.akashiclibrary.client.fixer;

import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerRebuiltMotion {
    /**
     * Keyed by form number, plus key 20, which raw reads for form 2 variant 1. Each row has 14
     * values laid out as the comment below says, listed in rising time from 0 to 1. Every track
     * starts and ends on an all-zero row, except form 8, whose last row keeps the right arm's X at
     * 360: a full turn, so it lands on the same orientation as 0.
     */
    private static final Map<Integer, float[][]> TRACKS = new HashMap<>();
    /**
     * Key is form * 2 + 1 for variant 1, and form * 2 for any other variant. The value is a
     * translation computed on the first cameraBase call for that key and kept for the life of the
     * class.
     */
    private static final Map<Integer, Vector3f> CALIBRATION = new HashMap<>();
    /**
     * Translations for form 7's main tool and right arm (index 0) and for the off tool and left
     * arm (index 1). camera fills both slots together on its first form 7 call, using variant 0
     * whatever variant is being viewed.
     */
    private static final Vector3f[] dualStrikeBias = new Vector3f[2];

    static {
        // 每行：时间、躯干 xyz、右臂 xyz、右肘、左臂 xyz、左肘、位移 z、位移 x（角度单位为度）
        TRACKS.put(0, new float[][]{
                k(0,0,0,0,0,0,0,0,0,0,0,0,0,0), k(.15f,6,-42,-5,-15,62,-10,28,5,0,-10,10,-.6f,-.4f),
                k(.31f,9,-38,-4,-25,56,-8,25,5,0,-10,10,-.7f,-.5f), k(.50f,16,24,5,-73,-18,-8,18,7,-12,-18,12,3.8f,.6f),
                k(.69f,-8,62,8,-110,-74,6,14,10,-20,-22,10,4.2f,.8f), k(.77f,-6,56,6,-112,-78,8,18,8,-15,-16,8,3.5f,.6f),
                k(1,0,0,0,0,0,0,0,0,0,0,0,0,0)});
        TRACKS.put(1, new float[][]{
                k(0,0,0,0,0,0,0,0,0,0,0,0,0,0), k(.10f,-10,35,-4,8,-15,-20,25,-155,20,12,55,-.7f,0),
                k(.18f,-9,28,-5,5,-20,-23,30,-165,15,10,60,-.7f,-.2f), k(.30f,26,-34,-10,-6,-25,-25,35,-42,-32,15,20,3.6f,-.7f),
                k(.42f,8,-48,-6,-142,-35,-18,65,12,-25,18,10,2.8f,-.5f), k(.49f,-4,-40,-6,-155,-32,-18,70,10,-15,18,12,2.2f,-.3f),
                k(.60f,22,40,11,-44,40,10,18,9,18,23,15,4.4f,.8f), k(.78f,18,64,12,12,75,25,15,8,20,18,10,3.8f,1),
                k(1,0,0,0,0,0,0,0,0,0,0,0,0,0)});
        // The .35714287 keyframe is the same time that contact returns for form 2, so the thrust
        // peak lines up with the contact frame.
        TRACKS.put(2, new float[][]{
                k(0,0,0,0,0,0,0,0,0,0,0,0,0,0), k(.12f,24,-45,-8,-62,72,-9,28,4,0,-8,0,-.8f,-.3f),
                k(.23f,30,-50,-10,-66,66,-8,25,4,0,-8,0,-.7f,-.4f), k(.35714287f,34,28,8,-75,-10,3,20,6,-10,-10,0,5.1f,.4f),
                k(.58f,26,65,10,-70,-70,10,18,5,-12,-9,0,6,.5f), k(.76f,16,48,5,-35,-65,8,20,3,-5,-6,0,3.8f,.3f),
                k(1,0,0,0,0,0,0,0,0,0,0,0,0,0)});
        // 20：形态 2 变体 1 使用的轨道
        TRACKS.put(20, new float[][]{
                k(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                k(.12f, 12, -8, 0, -50, 18, -12, 98, -50, -18, 12, 98, -1.00f, 0),
                k(.23f, 20, -6, 0, -58, 12, -10, 95, -58, -12, 10, 95, -.60f, 0),
                k(.35714287f, 30, 6, 0, -77, 2, -3, 12, -77, -2, 3, 12, 5.20f, 0),
                k(.51f, 25, 8, 0, -80, 0, -2, 10, -80, 0, 2, 10, 6.00f, 0),
                k(.76f, 8, 5, 0, -44, 18, -10, 65, -44, -18, 10, 65, 3.00f, 0),
                k(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)});
        TRACKS.put(3, new float[][]{
                k(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                k(.140f, -8, 72, -5, -40, -30, -8, 65, -40, 20, 8, 85, -1.00f, -.6f),
                k(.260f, -4, 58, -4, -50, -20, -5, 60, -50, 20, 5, 65, -.40f, -.6f),
                k(.400f, 18, -12, 4, -60, 5, 0, 35, -60, -5, 0, 35, 4.00f, .2f),
                k(.620f, 26, -74, 10, -36, 50, 10, 35, -36, -40, -10, 35, 5.00f, .8f),
                k(.760f, 18, -84, 8, -20, 52, 15, 40, -20, -45, -15, 40, 4.00f, .9f),
                k(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)});
        // The .3888889 key matches contact(4).
        TRACKS.put(4, new float[][]{
                k(0,0,0,0,0,0,0,0,0,0,0,0,0,0), k(.12f,4,-35,-3,12,0,-5,95,4,0,-12,0,-.8f,0),
                k(.23f,9,-40,-4,8,0,-4,94,6,-10,-13,0,-1,0), k(.3888889f,27,12,3,-65,0,-2,15,10,-20,-15,0,5.4f,.25f),
                k(.50f,30,20,4,-68,0,-2,14,8,-15,-13,0,6,.3f), k(.73f,14,10,2,-28,0,-5,60,4,-8,-10,0,3,.15f),
                k(1,0,0,0,0,0,0,0,0,0,0,0,0,0)});
        TRACKS.put(5, new float[][]{
                k(0,0,0,0,0,0,0,0,0,0,0,0,0,0), k(.14f,9,-30,-3,-40,30,-10,65,-40,-10,8,70,-.40f,0),
                k(.31f,12,-32,-3,-43,30,-10,64,-40,-10,8,70,-.40f,0), k(.44f,13,-22,0,-44,30,-10,64,-40,-10,8,70,.45f,0),
                k(.72f,10,-20,0,-43,30,-10,65,-40,-10,8,70,.45f,0), k(1,0,0,0,0,0,0,0,0,0,0,0,0,0)});
        TRACKS.put(7, new float[][]{
                k(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                k(.16f, -10, -12, -3, -138, 36, -18, 28, -138, -36, 18, 28, -.60f, 0),
                k(.31f, -8, -14, -4, -145, 38, -20, 25, -140, -38, 20, 25, -.70f, -.10f),
                k(.50f, 22, 8, 4, -62, -35, 5, 14, -68, 35, -5, 16, 4.40f, .15f),
                k(.64f, 28, 22, 7, -12, -65, 15, 12, -20, 65, -15, 14, 5.00f, .30f),
                k(.76f, 18, 20, 5, 5, -75, 18, 18, -5, 75, -18, 20, 3.50f, .25f),
                k(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)});
        // Right arm X climbs from 100 to 360 degrees over the track, so the arm turns a full
        // circle instead of taking the short way back.
        TRACKS.put(8, new float[][]{
                k(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                k(.140f, -12, -24, -8, 100, -25, -18, 95, 5, 0, -15, 6, -0.80f, -.30f),
                k(.300f, -18, -30, -10, 150, -20, -14, 105, 10, 5, -20, 10, -1.10f, -.40f),
                k(.400f, -16, -26, -8, 165, -16, -12, 104, 12, 6, -22, 12, -1.00f, -.40f),
                k(.480f, -2, -8, -2, 228, -8, -8, 65, 15, 10, -25, 15, 0.00f, -.10f),
                k(.5833333f, 32, 24, 8, 310, 0, 0, 35, 18, 15, -28, 15, 5.70f, .60f),
                k(.76f, 36, 40, 10, 350, 4, 5, 20, 10, 15, -20, 8, 6.20f, .70f),
                k(1, 0, 0, 0, 360, 0, 0, 0, 0, 0, 0, 0, 0, 0)});
    }
    /**
     * Returns the varargs array itself, so each call makes a new row.
     */
    private static float[] k(float... x) { return x; }
    /**
     * True for keys 0 to 5, 7, 8 and 20. False for 6 and any other number.
     */
    public static boolean supports(int f) { return TRACKS.containsKey(f); }
    /**
     * Limits x to the range 0 to 1, so every curve below holds its end value outside the stroke.
     */
    private static float clamp(float x) { return Math.max(0f, Math.min(1f, x)); }
    /**
     * Smoothstep 3x² − 2x³ on the clamped input. For example smooth(.25) = .15625, smooth(.5) =
     * .5, smooth(1) = 1.
     */
    private static float smooth(float x) { x = clamp(x); return x * x * (3 - 2 * x); }
    /**
     * For forms 1, 3 and 8 the weight rises over the first .12 and falls over .90–1.0; for example
     * t = .95 gives 1 × (1 − smooth(.5)) = .5. Every other form uses
     * FixerChoreography.attackWeight.
     */
    public static float visibilityWeight(int f, float t) {
        return f == 1 || f == 3 || f == 8 ? smooth(t / .12f) * (1 - smooth((t - .90f) / .10f)) : FixerChoreography.attackWeight(t);
    }
    /**
     * Same shape with a longer fade-out from .80 to 1.0. For example t = .06 gives smooth(.5) =
     * .5, and t = .90 gives 1 × (1 − smooth(.5)) = .5.
     */
    private static float weight(float t) { return smooth(t / .12f) * (1 - smooth((t - .80f) / .20f)); }
    /**
     * Copies column 0 (times) and column i of every row into parallel arrays and lets
     * FixerMotionCurve.at sample column i at time t. A new pair of arrays is built on every call.
     */
    private static float value(float[][] a, float t, int i) { float[] tt = new float[a.length], vv = new float[a.length]; for (int j = 0; j < a.length; j++) { tt[j] = a[j][0]; vv[j] = a[j][i]; } return FixerMotionCurve.at(t, tt, vv); }
    /**
     * Takes angles in degrees. Because JOML's rotateX and rotateZ multiply on the right, a vector
     * is turned about Z first, then X, then Y.
     */
    private static Quaternionf rotation(float x, float y, float z) { return new Quaternionf().rotationY((float) Math.toRadians(y)).rotateX((float) Math.toRadians(x)).rotateZ((float) Math.toRadians(z)); }
    /**
     * Forward kinematics for a two-segment limb. The wrist is the shoulder plus the upper segment
     * (length u along the rotated +Y), plus the lower segment (length l) with the upper rotation
     * further turned by −bend about its local X. bend is in radians.
     */
    private static FixerRig.Arm arm(Vector3f shoulder, Quaternionf upper, float bend, float u, float l) {
        Vector3f wrist = new Quaternionf(upper).transform(new Vector3f(0, u, 0)).add(shoulder)
                .add(new Quaternionf(upper).rotateX(-bend).transform(new Vector3f(0, l, 0)));
        return new FixerRig.Arm(upper, bend, wrist, shoulder);
    }
    /**
     * Blends an arm toward a straight, unrotated pose. At w = 0 the rotation is identity and bend
     * is 0, so with lengths 4 and 6 the wrist sits at shoulder + (0, 10, 0). The shoulder is reset
     * to (x, 2, 0), dropping any y/z offset the arm had. At w ≥ 1 the arm is returned untouched.
     */
    private static FixerRig.Arm relax(FixerRig.Arm a, float w) {
        if (w >= 1) return a;
        Quaternionf q = new Quaternionf().slerp(a.upper(), w);
        return arm(new Vector3f(a.shoulder().x, 2, 0), q, a.bend() * w, 4, 6);
    }
    /**
     * Starts from the forearm orientation (upper turned by −bend) and adds a fixed per-form
     * offset; off selects the left-hand variant where it differs. Forms with no case (3, 5 and
     * others) use the bare forearm orientation. The tool sits at a copy of the wrist.
     */
    private static FixerRig.Tool grip(FixerRig.Arm a, int f, boolean off, int v) {
        Quaternionf q = new Quaternionf(a.upper()).rotateX(-a.bend());
        switch (f) {
            case 0 -> q.rotateX((float) Math.toRadians(-50));
            case 1 -> q.rotateX((float) Math.toRadians(-12)).rotateZ(off ? -.12f : .12f);
            case 2 -> { if (v == 0) q.rotateZ((float) Math.PI).rotateX(-.15f); }
            case 4 -> q.rotateX((float) Math.toRadians(-10));
            case 7 -> { q.rotateX((float) Math.toRadians(-50)); if (off) q.rotateY((float) Math.PI); }
            case 8 -> q.rotateX((float) Math.toRadians(20)).rotateY((float) Math.PI / 2f);
            default -> {}
        }
        return new FixerRig.Tool(new Vector3f(a.wrist()), q);
    }
    /**
     * Draw amount for form 5. It rises from 0 at t = .14 to .11 at t = .30, holds, and falls back
     * to 0 by t = .84. At t = .22 it is .11 × smooth(.5) = .055.
     */
    public static float shallowDraw(float t) { return .11f * smooth((t - .14f) / .16f) * (1 - smooth((t - .70f) / .14f)); }
    /**
     * Builds one pose at stroke time s, clamped to 0–1. It first fills everything from the track,
     * then lets the blocks for forms 3, 8, 1, 2 (variant 0), 5, 7 and 0 replace torso, arms or
     * tools with their own curves. The blocks are checked in order, and the form 0 off tool is
     * overwritten last of all.
     */
    private static FixerChoreography.Pose raw(int f, float s, int v) {
        float t = clamp(s); FixerChoreography.Pose p = new FixerChoreography.Pose();
        p.rebuilt = true; p.bodyFlow = true; p.viewForm = f; p.viewVariant = v; p.rangaClaws = f == 2 && v == 1;
        p.durandalProgress = t; p.durandalVariant = v; p.lanceProgress = t;
        int source = f == 2 && v == 1 ? 20 : f;
        // Form 0 variant 1 plays its track backwards (phase = 1 − t). Forms 1, 3 and 8 use the
        // visibility envelope as their blend weight, the rest use weight.
        float[][] a = TRACKS.get(source); float phase = f == 0 && v == 1 ? 1 - t : t; float w = f == 1 || f == 3 || f == 8 ? visibilityWeight(f, t) : weight(t);
        p.torso = new Vec3f((float) Math.toRadians(value(a, phase, 1)), (float) Math.toRadians(value(a, phase, 2)), (float) Math.toRadians(value(a, phase, 3)));
        // Reads torso yaw .045 ahead along the direction of playback: forward in phase normally,
        // backward for the reversed variant. The value is clamped inside 0–1, so the hips lead the
        // chest slightly.
        float yawLead = f == 0 && v == 1 ? Math.max(0f, phase - .045f) : Math.min(1f, phase + .045f);
        // Shift is read at t rather than phase, so the reversed variant still lunges in playback
        // order. Track column 13 becomes x and column 12 becomes z; for example form 0 at t = .69
        // gives (.8, 0, 4.2).
        p.hipYawOverride = (float) Math.toRadians(value(a, yawLead, 2)) * .58f * w; p.shift = new Vec3f(value(a, t, 13), 0, value(a, t, 12));
        p.knee = .42f * w; p.backKnee = .20f * w; p.lead = new Vec3f(-.40f * w, -p.hipYawOverride * .35f, -.10f * w); p.rear = new Vec3f(.24f * w, p.hipYawOverride * .25f, .10f * w);
        // Shoulders sit at x = ∓6, y = 2 and are pushed ∓.30 × w along z. Both arms use segment
        // lengths 4 and 6, the same lengths relax uses.
        FixerRig.Arm r = arm(new Vector3f(-6, 2, -.30f * w), rotation(value(a, phase, 4), value(a, phase, 5), value(a, phase, 6)), (float) Math.toRadians(value(a, phase, 7)), 4, 6);
        FixerRig.Arm l = arm(new Vector3f(6, 2, .30f * w), rotation(value(a, phase, 8), value(a, phase, 9), value(a, phase, 10)), (float) Math.toRadians(value(a, phase, 11)), 4, 6);
        // two becomes the frame's support-grip flag; only the form 3 block below can set it.
        FixerRig.Tool main = grip(r, f, false, v), off = grip(l, f, true, v); boolean two = false;
        // Two-handed form: the weapon axis and the grip midpoint come from the curves below, and
        // the track's arm values are replaced.
        if (f == 3) {
            // Each array holds flat time/value pairs, which FixerMotionCurve.pairs samples at t.
            float[] xs = {0, 0, .16f, 34, .27f, 38, .40f, 0, .62f, -55, .82f, -72, .90f, -72, 1, 0}, ys = {0, -128, .17f, -128, .27f, -120, .40f, 0, .62f, 112, .80f, 150, .90f, 150, 1, 150}, roll = {0, -.48f, .27f, -.48f, .40f, .08f, .62f, -.28f, .80f, -.72f, 1, -.72f};
            // Replaces the track torso entirely. The hip yaw below uses this curve's yaw at 62%
            // without the weight w.
            float bodyYaw = FixerMotionCurve.pairs(t, xs); p.torso = new Vec3f((float) Math.toRadians(FixerMotionCurve.pairs(t, 0, 0, .24f, -8, .40f, 12, .80f, -5, 1, 0)), (float) Math.toRadians(bodyYaw), (float) Math.toRadians(FixerMotionCurve.pairs(t, 0, 0, .24f, 8, .40f, 0, .80f, -14, 1, 0)));
            p.hipYawOverride = (float) Math.toRadians(bodyYaw) * .62f;
            float r2 = (float) Math.toRadians(FixerMotionCurve.pairs(t, ys)), r3 = FixerMotionCurve.pairs(t, roll);
            // Yaw r2 turns a horizontal direction away from −Z, and the roll curve is added
            // straight in as the y component before normalizing. At t = .40, r2 = 0 and the roll
            // is .08, giving about (0, .08, −1).
            Vector3f actorAxis = new Vector3f((float) Math.sin(r2), r3, -(float) Math.cos(r2)).normalize();
            // The axis and hand targets are moved into the torso's frame, because the arm solves
            // and tool rotations are expressed relative to the chest.
            Quaternionf inverseTorso = FixerChoreography.quaternion(p.torso).invert();
            Vector3f axis = new Vector3f(actorAxis); inverseTorso.transform(axis);
            Quaternionf q = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), axis);
            // 左手 = 右手 + 沿武器轴的固定间距
            float actualGap = 6.4f;
            Vector3f gap = new Vector3f(axis).mul(actualGap);
            float[] cxs = {0, -3, .27f, -3, .40f, 0, .62f, 3, .80f, 4, 1, 4}, cys = {0, 3, .27f, 3, .40f, 5, .62f, 2, .80f, 0, 1, 0}, czs = {0, -1, .27f, -1, .40f, -5, .62f, -3, .80f, 0, 1, 0};
            Vector3f rootCenter = new Vector3f(FixerMotionCurve.pairs(t, cxs), FixerMotionCurve.pairs(t, cys), FixerMotionCurve.pairs(t, czs));
            // Torso rotations act about a pivot at y = 12, so the point is shifted down 12,
            // rotated, and shifted back. The same pattern appears in every block below.
            inverseTorso.transform(rootCenter.sub(0, 12, 0)).add(0, 12, 0);
            // The right hand goes half the gap behind rootCenter along the axis and the left hand
            // half the gap ahead, so rootCenter stays the midpoint of the grip.
            Vector3f center = new Vector3f(rootCenter).sub(new Vector3f(axis).mul(actualGap * .5f));
            // 交替求解左右手，使两腕逐步收敛到可达且保持间距的位置
            for (int i = 0; i < 120; i++) { r = FixerRig.solve(new Vector3f(-6, 2, 0), center, new Vector3f(-1, .5f, -.6f)); center.set(r.wrist()); l = FixerRig.solve(new Vector3f(6, 2, 0), new Vector3f(center).add(gap), new Vector3f(1, .5f, -.6f)); center.set(l.wrist()).sub(gap); }
            // A final right-then-left solve makes the left wrist exactly the right wrist plus gap.
            r = FixerRig.solve(new Vector3f(-6, 2, 0), center, new Vector3f(-1, .5f, -.6f));
            l = FixerRig.solve(new Vector3f(6, 2, 0), new Vector3f(r.wrist()).add(gap), new Vector3f(1, .5f, -.6f));
            // Envelope fades in over 0–.14 and out over .90–1.0, and is 1 between them, including
            // at exactly .90.
            float en = t < .14f ? smooth(t / .14f) : t > .90f ? 1 - smooth((t - .90f) / .10f) : 1;
            // relax moves the wrists whenever en < 1, which breaks the fixed spacing. So the
            // support-grip flag is raised only while the envelope is fully on, roughly t in [.14,
            // .90].
            r = relax(r, en); l = relax(l, en); main = new FixerRig.Tool(r.wrist(), q); off = new FixerRig.Tool(l.wrist(), new Quaternionf(q)); two = en >= .9999f;
        }
        // Form 8 replaces the torso, shift and knee, aims the right arm at an edge-point curve,
        // and computes the blade angle from where the wrist actually ended up.
        if (f == 8) {
            float[] chestX = {0, 0, .30f, -18, .43f, -12, .5833333f, 30, .70f, 32, .88f, 32, 1, 0};
            float r5 = (float) Math.toRadians(FixerMotionCurve.pairs(t, chestX));
            float r6 = (float) Math.toRadians(FixerMotionCurve.pairs(t, 0, 0, .30f, -15, .5833333f, 0, .88f, 0, 1, 0));
            p.torso = new Vec3f(r5, r6, 0);
            // Only the z lunge is kept; x shift is zeroed.
            p.shift = new Vec3f(0, 0, FixerMotionCurve.pairs(t, 0, 0, .30f, -.8f, .5833333f, 3.8f, .88f, 3.8f, 1, 0));
            p.knee = .55f * w;
            float[] xs = {0, -6, .30f, -5, .43f, -5, .5833333f, -3, .88f, -3, 1, -6}, ys = {0, 12, .30f, -4, .43f, -5, .5833333f, 6, .88f, 6, 1, 12}, zs = {0, 0, .30f, 2, .43f, -1, .5833333f, -7, .88f, -7, 1, 0};
            Vector3f absoluteEdge = new Vector3f(FixerMotionCurve.pairs(t, xs), FixerMotionCurve.pairs(t, ys), FixerMotionCurve.pairs(t, zs));
            Quaternionf inverseTorso = FixerChoreography.quaternion(p.torso).invert();
            // The edge target is moved into the torso frame about the y = 12 pivot.
            inverseTorso.transform(absoluteEdge.sub(0, 12, 0)).add(0, 12, 0);
            r = relax(FixerRig.solve(new Vector3f(-6, 2, 0), absoluteEdge, new Vector3f(-1, -.5f, -.6f)), w);
            // Moves the solved, relaxed wrist back out to actor space, so the blade angle below is
            // measured from the hand's real position.
            Vector3f hand = FixerChoreography.quaternion(p.torso).transform(new Vector3f(r.wrist()).sub(0, 12, 0)).add(0, 12, 0);
            // 由手腕实际位置求出刃尖落到支撑面所需的终止角
            float bladeHalfDiagonal = 36f;
            // The floor height starts from 24 and subtracts FixerPose.supportDrop(p) and 3.4 (.85
            // × 4).
            float supportFloor = 24f - FixerPose.supportDrop(p) - .85f * 4f;
            float bladeX = -hand.x / bladeHalfDiagonal;
            // Clamped to ±.95 so acos stays away from 0 and 180 degrees. This relies on |hand.x|
            // being below 36 so that the square root below is real.
            float bladeY = Math.max(-.95f, Math.min(.95f, (supportFloor - hand.y) / bladeHalfDiagonal));
            // Finds the angle about X that puts the blade end on the floor, measured down from
            // 360. For example bladeX = 0 and bladeY = .5 give acos(.5) = 60°, so hitAngle = 300;
            // bladeY = 0 gives 270.
            float hitAngle = 360f - (float) Math.toDegrees(Math.acos(bladeY / (float) Math.sqrt(1 - bladeX * bladeX)));
            // Blade angle rises from 35° through 80° and 210°, reaches 2° short of the hit angle
            // at the contact time .5833333, then holds the hit angle to the end.
            float r4 = (float) Math.toRadians(FixerMotionCurve.pairs(t, 0, 35, .30f, 35, .40f, 80, .48f, 210, .5833333f, hitAngle - 2, .67f, hitAngle, .88f, hitAngle, 1, hitAngle));
            // The sideways lean blends from .06 to bladeX between t = .40 and .56.
            float ay = .06f + (bladeX - .06f) * smooth((t - .40f) / .16f);
            float yz = (float) Math.sqrt(1 - ay * ay);
            // Since ay² + yz² = 1, this axis is already unit length. It turns in the Y–Z plane by
            // r4 and is then moved into the torso frame.
            Vector3f axis = new Vector3f(ay, yz * (float) Math.cos(r4), yz * (float) Math.sin(r4));
            inverseTorso.transform(axis);
            Quaternionf bladeSlot = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), axis);
            main = new FixerRig.Tool(r.wrist(), bladeSlot);
        }
        // Form 1 swings two weapons in turn: the left hand strikes between .18 and .43, the right
        // between .48 and .85, each following its own wrist curve.
        if (f == 1) {
            float[] rx = {0, 0, .18f, -8, .34f, 16, .48f, -6, .68f, 18, 1, 0}, ry = {0, 0, .18f, 12, .34f, -12, .48f, -18, .74f, 24, 1, 0};
            p.torso = new Vec3f((float) Math.toRadians(FixerMotionCurve.pairs(t, rx)), (float) Math.toRadians(FixerMotionCurve.pairs(t, ry)), 0);
            float[] xl = {0, 6, .18f, 8, .30f, 2, .43f, -2, 1, 6}, yl = {0, 12, .18f, -4, .30f, 2, .43f, 9, 1, 12}, zl = {0, 0, .18f, 1, .30f, -7, .43f, -5, 1, 0};
            float[] xr = {0, -6, .48f, -9, .60f, -2, .85f, 2, 1, -6}, yr = {0, 12, .48f, -3, .60f, 3, .85f, 9, 1, 12}, zr = {0, 0, .48f, 2, .60f, -7, .85f, -5, 1, 0};
            Vector3f lh = new Vector3f(FixerMotionCurve.pairs(t, xl), FixerMotionCurve.pairs(t, yl), FixerMotionCurve.pairs(t, zl));
            Vector3f rh = new Vector3f(FixerMotionCurve.pairs(t, xr), FixerMotionCurve.pairs(t, yr), FixerMotionCurve.pairs(t, zr));
            // Wrist curves are used directly in actor coordinates. Only the weapon-head points
            // below are moved into the torso frame.
            r = FixerRig.solve(new Vector3f(-6, 2, 0), rh, new Vector3f(-1, .4f, -.6f)); l = FixerRig.solve(new Vector3f(6, 2, 0), lh, new Vector3f(1, .4f, -.6f));
            // 斧头由左手持握，锤头由右手持握
            float[] ax = {0, 13, .18f, 13, .30f, 0, .43f, -16, 1, -16}, ay = {0, -22, .18f, -22, .30f, 4, .43f, 22, 1, 22}, az = {0, 5, .18f, 5, .30f, -26, .43f, -9, 1, -9};
            float[] hx = {0, -17, .48f, -17, .60f, 0, .85f, 18, 1, 18}, hy = {0, -18, .48f, -18, .60f, 4, .85f, 20, 1, 20}, hz = {0, 7, .48f, 7, .60f, -26, .85f, -8, 1, -8};
            Vector3f axe = new Vector3f(FixerMotionCurve.pairs(t, ax), FixerMotionCurve.pairs(t, ay), FixerMotionCurve.pairs(t, az));
            Vector3f mace = new Vector3f(FixerMotionCurve.pairs(t, hx), FixerMotionCurve.pairs(t, hy), FixerMotionCurve.pairs(t, hz));
            Quaternionf inverseTorso = FixerChoreography.quaternion(p.torso).invert();
            // Both head points are moved into the torso frame before aiming.
            inverseTorso.transform(axe.sub(0, 12, 0)).add(0, 12, 0);
            inverseTorso.transform(mace.sub(0, 12, 0)).add(0, 12, 0);
            // Each tool's +Y is aimed from its wrist at its head point. sub changes axe and mace
            // in place, which is fine because neither is read again.
            Quaternionf leftSlot = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), axe.sub(l.wrist()).normalize());
            Quaternionf rightSlot = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), mace.sub(r.wrist()).normalize());
            // The slot rotations were aimed from the unrelaxed wrists; relax then moves the wrists
            // but the rotations are kept.
            float idle = w; r = relax(r, idle); l = relax(l, idle);
            main = new FixerRig.Tool(r.wrist(), rightSlot); off = new FixerRig.Tool(l.wrist(), leftSlot);
        }
        // Horizontal sweep: the yaw curve turns from −82° to 95°, passing near −8° at the contact
        // time .35714287.
        if (f == 2 && v == 0) {
            p.torso = new Vec3f((float) Math.toRadians(8 * weight(t)), 0, 0);
            float[] sweep = {0, -82, .18f, -82, .26f, -72, .35714287f, -8, .60f, 78, .76f, 95, 1, 95};
            float angle = (float) Math.toRadians(FixerMotionCurve.pairs(t, sweep));
            Vector3f axis = new Vector3f((float) Math.sin(angle), 0, -(float) Math.cos(angle)).normalize();
            // The wrist target sits 6 units along the sweep direction from (−2, 5, 0), so the hand
            // traces an arc in a horizontal plane.
            Vector3f wrist = new Vector3f(axis).mul(6).add(-2, 5, 0);
            r = FixerRig.solve(new Vector3f(-6, 2, 0), wrist, new Vector3f(-1, .6f, -.4f));
            r = relax(r, weight(t));
            // The left arm hangs straight with identity rotation, its wrist at (6, 12, 0).
            l = arm(new Vector3f(6, 2, 0), new Quaternionf(), 0, 4, 6);
            main = new FixerRig.Tool(r.wrist(), new Quaternionf().rotationTo(new Vector3f(0, 1, 0), axis));
            off = grip(l, f, true, v);
        }
        // Both hands get the same fixed tool rotation, and only the right-hand target moves with
        // the draw.
        if (f == 5) {
            float draw = shallowDraw(t); Quaternionf q = rotation(0, -15, 90);
            // At the draw peak of .11 the right-hand target moves from x = −1 to −2.54.
            r = FixerRig.solve(new Vector3f(-6, 2, 0), new Vector3f(-1 - 14 * draw, 7, -7), new Vector3f(-1, .4f, -.6f));
            l = FixerRig.solve(new Vector3f(6, 2, 0), new Vector3f(4.5f, 7, -7), new Vector3f(1, .4f, -.6f));
            // The envelope fades in over 0–.14 and out over .78–1.0.
            float en = t < .14f ? smooth(t / .14f) : t > .78f ? 1 - smooth((t - .78f) / .22f) : 1;
            r = relax(r, en); l = relax(l, en); main = new FixerRig.Tool(r.wrist(), q); off = new FixerRig.Tool(l.wrist(), new Quaternionf(q));
        }
        // Forms 7 and 0 aim each tool from its wrist at a separate tip-point curve. For form 0 the
        // left-hand target keeps the default (7, 9, −2).
        if (f == 7 || f == 0) {
            float u = f == 0 && v == 1 ? 1 - t : t; Vector3f rh = new Vector3f(), lh = new Vector3f(7, 9, -2), rt = new Vector3f(), lt = new Vector3f();
            if (f == 7) {
                // 手腕位置与刃尖位置，左手为右手的 X 镜像
                float[] rx = {0, -9, .23f, -9, .50f, -4, .76f, 2, 1, 2}, ry = {0, -3, .23f, -3, .50f, 4, .76f, 8, 1, 8}, rz = {0, 1, .23f, 1, .50f, -7, .76f, -5, 1, -5};
                float[] htx = {0, -20, .23f, -20, .50f, 12, .76f, 25, 1, 25}, hty = {0, -19, .23f, -19, .50f, 15, .76f, 25, 1, 25}, htz = {0, 1, .23f, 1, .50f, -18, .76f, -8, 1, -8};
                // Form 7 mirrors the right hand and right tip across X for the left side.
                rh.set(FixerMotionCurve.pairs(t, rx), FixerMotionCurve.pairs(t, ry), FixerMotionCurve.pairs(t, rz)); lh.set(-rh.x, rh.y, rh.z);
                rt.set(FixerMotionCurve.pairs(t, htx), FixerMotionCurve.pairs(t, hty), FixerMotionCurve.pairs(t, htz)); lt.set(-rt.x, rt.y, rt.z);
            } else {
                float[] rx = {0, -9, .23f, -9, .50f, -2, .76f, 2, 1, 2}, ry = {0, 10, .23f, 10, .50f, 5, .76f, -2, 1, -2}, rz = {0, -3, .23f, -3, .50f, -7, .76f, -6, 1, -6};
                float[] htx = {0, -24, .23f, -24, .50f, 12, .76f, 25, 1, 25}, hty = {0, 25, .23f, 25, .50f, -8, .76f, -22, 1, -22}, htz = {0, -5, .23f, -5, .50f, -21, .76f, -8, 1, -8};
                // Form 0 samples at u, so variant 1 runs these curves backwards.
                rh.set(FixerMotionCurve.pairs(u, rx), FixerMotionCurve.pairs(u, ry), FixerMotionCurve.pairs(u, rz));
                rt.set(FixerMotionCurve.pairs(u, htx), FixerMotionCurve.pairs(u, hty), FixerMotionCurve.pairs(u, htz));
            }
            float[] cx = {0, -22, .23f, -22, .50f, 0, .76f, 25, 1, 25};
            // Pitch is 12° for form 7 and 8° for form 0. Both pitch and yaw are scaled by w, so
            // the torso straightens as the stroke fades.
            p.torso = new Vec3f((float) Math.toRadians((f == 7 ? 12 : 8) * w), (float) Math.toRadians(FixerMotionCurve.pairs(u, cx) * w), 0);
            // All four points are moved into the chest frame about the y = 12 pivot before
            // solving.
            Quaternionf chestInv = FixerChoreography.quaternion(p.torso).invert(); for (Vector3f vv : new Vector3f[]{rh, lh, rt, lt}) chestInv.transform(vv.sub(0, 12, 0)).add(0, 12, 0);
            r = relax(FixerRig.solve(new Vector3f(-6, 2, 0), rh, new Vector3f(-1, .5f, -.6f)), w); l = relax(FixerRig.solve(new Vector3f(6, 2, 0), lh, new Vector3f(1, .5f, -.6f)), w);
            main = new FixerRig.Tool(r.wrist(), new Quaternionf().rotationTo(new Vector3f(0, 1, 0), rt.sub(r.wrist()).normalize()));
            // Form 0 gets no off tool here; the line below sets it instead.
            if (f == 7) off = new FixerRig.Tool(l.wrist(), new Quaternionf().rotationTo(new Vector3f(0, 1, 0), lt.sub(l.wrist()).normalize()));
        }
        // Form 0's off tool always takes a fixed 84° X rotation at the left wrist. This replaces
        // both the track grip and anything set above.
        if (f == 0) off = new FixerRig.Tool(l.wrist(), rotation(84, 0, 0));
        // p.main and p.support take Euler angles from the final upper-arm rotations, so any form
        // override above is what gets written out.
        p.rig = new FixerRig.Frame(main, off, r, l, two); p.main = FixerChoreography.euler(r.upper()); p.support = FixerChoreography.euler(l.upper()); p.elbow = r.bend(); p.offElbow = l.bend();
        return p;
    }

    /**
     * With identity upper and zero bend, grip returns only its per-form offset rotation. For form
     * 0 that is a −50° turn about X.
     */
    private static Quaternionf bind(int f, boolean off, int v) { FixerRig.Arm a = arm(new Vector3f(), new Quaternionf(), 0, 4, 6); return grip(a, f, off, v).rotation(); }
    /**
     * Removes the grip offset from a tool rotation to get the hand's own rotation. For form 0 this
     * is the tool rotation times a +50° X turn.
     */
    public static Quaternionf handRotation(FixerRig.Tool tool, int f, boolean off, int v) { return new Quaternionf(tool.rotation()).mul(bind(f, off, v).invert()); }
    /**
     * Takes the point along units down the tool's +Y, rotates it by the torso about the y = 12
     * pivot, and then adds the shift. Shift z is negated, so a shift of (.6, 0, 4.2) adds (.6, 0,
     * −4.2).
     */
    private static Vector3f actorPoint(FixerChoreography.Pose p, FixerRig.Tool tool, float along) { return FixerChoreography.quaternion(p.torso).transform(tool.rotation().transform(new Vector3f(0, along, 0)).add(tool.position()).sub(0, 12, 0)).add(0, 12, 0).add(p.shift.getX(), 0, -p.shift.getZ()); }
    /**
     * Turns a tool so its local X follows the blade's motion. The sample time is clamped to a
     * per-form window; two raw poses are taken .002 either side of it, and the motion of a point
     * 78% along the blade's tip length is compared in actor space. The tool keeps palm's position
     * throughout.
     */
    private static FixerRig.Tool cuttingGrip(FixerChoreography.Pose p, FixerRig.Tool palm, int f, int v, boolean off, float source) {
        // Windows: form 1 off .20–.43 and main .47–.85, form 8 .45–.62, form 3 .30–.86, form 2
        // .25–.70, all other forms .30–.70. Outside a window the motion is read at the nearest
        // edge.
        float start = f == 1 ? off ? .20f : .47f : f == 8 ? .45f : f == 2 ? .25f : .30f;
        float end = f == 1 ? off ? .43f : .85f : f == 8 ? .62f : f == 3 ? .86f : .70f;
        float t = Math.max(start, Math.min(end, source));
        // Both raw calls run even on the thrust branch below, where their result is not used.
        FixerChoreography.Pose a = raw(f, t - .002f, v), b = raw(f, t + .002f, v); FixerRig.Tool ta = off ? a.rig.off() : a.rig.main(), tb = off ? b.rig.off() : b.rig.main();
        float along = tipLength(f) * .78f; Vector3f o = actorPoint(b, tb, along).sub(actorPoint(a, ta, along));
        Quaternionf invTorso = new Quaternionf(FixerChoreography.quaternion(p.torso)).invert();
        Vector3f haftAxis;
        // Thrust forms ignore the sampled motion. Their haft points straight along actor −Z, and
        // the actor's +X is used as the side.
        if (f == 4 || f == 2 && v == 1) {
            // 刺击类：武器轴固定朝前
            haftAxis = invTorso.transform(new Vector3f(0, 0, -1));
            Vector3f worldSide = invTorso.transform(new Vector3f(1, 0, 0));
            // worldSide and haftAxis are turned by the same rotation, so the columns stay
            // orthonormal as setFromNormalized needs. Form 2 variant 1 then turns the main tool by
            // −90° and the off tool by +90° about Y.
            return new FixerRig.Tool(palm.position(), new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, worldSide).setColumn(1, haftAxis).setColumn(2, new Vector3f(worldSide).cross(haftAxis)))
                    .rotateY(f == 2 ? (off ? 1 : -1) * (float) Math.PI / 2f : 0f));
        }
        // For cutting forms the haft is the palm's existing +Y.
        haftAxis = palm.rotation().transform(new Vector3f(0, 1, 0)).normalize();
        // 以前后两帧刃尖的位移作为刃口方向，形态 5 固定朝前
        if (f == 5) o.set(0, 0, -1);
        // Moves the motion into the torso frame and removes its part along the haft, leaving the
        // component at right angles to it.
        invTorso.transform(o); o.sub(new Vector3f(haftAxis).mul(o.dot(haftAxis)));
        // If the blade moved only along its haft, or not at all, no direction is left and the palm
        // rotation is kept as it is.
        if (o.lengthSquared() < 1.0e-6f) return palm;
        o.normalize();
        Vector3f side = new Vector3f(o).cross(haftAxis).normalize();
        // The basis has the motion direction as X, the haft as Y and their cross product as Z.
        return new FixerRig.Tool(palm.position(), new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, o).setColumn(1, haftAxis).setColumn(2, side)));
    }
    /**
     * Public entry for pose sampling. It costs five raw calls: one here, two for the main tool and
     * two for the off tool, except form 0, which keeps the raw off tool and needs three. Forms 5
     * and 3 then give the off tool the main tool's orientation, so both hands hold one shared
     * weapon angle.
     */
    public static FixerChoreography.Pose sample(int f, float t, int v) { FixerChoreography.Pose p = raw(f, t, v); FixerRig.Frame a = p.rig; FixerRig.Tool main = cuttingGrip(p, a.main(), f, v, false, t), off = f == 0 ? a.off() : cuttingGrip(p, a.off(), f, v, true, t); if (f == 5 || f == 3) off = new FixerRig.Tool(a.off().position(), new Quaternionf(main.rotation())); p.rig = new FixerRig.Frame(main, off, a.right(), a.left(), a.supportGrip()); return p; }
    /**
     * Every weapon is hidden before t = .12, and from .90 on for forms 1, 3 and 8 or from .80 on
     * for the rest.
     */
    public static boolean weaponVisible(int f, float t, boolean off, int v) {
        if (t < .12f || t >= switch (f) { case 1, 8 -> .90f; case 3 -> .90f; default -> .80f; }) return false;
        // Form 1 shows the off weapon before .445 and the main after .455, so neither shows in
        // between. Form 3 shows only the main, between .14 and .90. Forms 4 and 8 show only the
        // main, form 8 from .30. Form 2 shows the off weapon only for variant 1.
        return switch (f) { case 1 -> off ? t < .445f : t >= .455f; case 3 -> !off && t >= .14f && t < .90f; case 4 -> !off; case 8 -> !off && t >= .30f; case 2 -> !off || v == 1; default -> true; };
    }
    /**
     * Carries a third-person rig into a view pitched −55° about X. Arm rotations become chest ×
     * upper, and segment lengths grow from 4 and 6 to 6 and 8.
     */
    private static FixerRig.Frame rawCamera(FixerChoreography.Pose p) {
        FixerRig.Frame a = p.rig; Quaternionf torso = FixerChoreography.quaternion(p.torso);
        Quaternionf camera = new Quaternionf().rotationX((float) Math.toRadians(-55));
        Quaternionf chest = new Quaternionf(camera).mul(torso);
        // Turning (∓7, 0, 0) about X leaves it unchanged, so the shoulders land at (∓7, 17, −20).
        Vector3f lc = camera.transform(new Vector3f(-7, 0, 0)).add(0, 17, -20), rc = camera.transform(new Vector3f(7, 0, 0)).add(0, 17, -20);
        FixerRig.Arm r = arm(lc, new Quaternionf(chest).mul(a.right().upper()), a.right().bend(), 6, 8);
        FixerRig.Arm l = arm(rc, new Quaternionf(chest).mul(a.left().upper()), a.left().bend(), 6, 8);
        FixerRig.Tool main = new FixerRig.Tool(r.wrist(), new Quaternionf(chest).mul(a.main().rotation()));
        FixerRig.Tool off = new FixerRig.Tool(l.wrist(), new Quaternionf(chest).mul(a.off().rotation()));
        // For a two-handed grip the original hand offset is scaled by 1.4 and turned into the
        // view. Then 50 alternating solves, the same scheme as form 3 in raw, make both wrists
        // reachable at that spacing.
        if (a.supportGrip()) {
            // 交替求解左右手，保持两手间距
            Vector3f o = new Vector3f(a.off().position()).sub(a.main().position()).mul(1.4f); chest.transform(o);
            Vector3f t = new Vector3f(r.wrist());
            for (int i = 0; i < 50; i++) { r = FixerRig.solve(lc, t, new Vector3f(-1, .5f, -.6f), 6, 8); t.set(r.wrist()); l = FixerRig.solve(rc, new Vector3f(t).add(o), new Vector3f(1, .5f, -.6f), 6, 8); t.set(l.wrist()).sub(o); }
            main = new FixerRig.Tool(r.wrist(), main.rotation()); off = new FixerRig.Tool(l.wrist(), off.rotation());
        }
        return new FixerRig.Frame(main, off, r, l, a.supportGrip());
    }
    /**
     * Contact time per form: forms 0, 7 and any other number use .50. These times match keyframe
     * times in tracks 2, 4 and 8.
     */
    public static float contact(int f) { return f == 1 ? .30f : f == 2 ? .35714287f : f == 3 ? .40f : f == 4 ? .3888889f : f == 5 ? .4375f : f == 8 ? .5833333f : .50f; }
    /**
     * Blade length used for tip points; forms 0, 5, 7 and others use 21.
     */
    public static float tipLength(int f) { return switch (f) { case 2 -> 7; case 1 -> 18; case 4 -> 34; case 3 -> 24; case 8 -> 32; default -> 21; }; }
    // 以接触帧为参照，按当前帧武器位置的偏移确定第一人称手腕目标
    private static FixerViewmodel.Frame lanceCamera(FixerChoreography.Pose p) {
        // The reference is form 4 at its contact time; raw reads the same track for any variant of
        // form 4. For a form 4 pose at that time the offset below is zero.
        FixerChoreography.Pose source = raw(4, contact(4), 0); Vector3f p0 = actorPoint(source, source.rig.main(), 0), p1 = actorPoint(p, p.rig.main(), 0);
        // The tool's travel relative to contact is scaled by .4 sideways and up and by .7 in
        // depth. A travel of (5, 0, −10) gives a wrist target of (−1, 4, −16).
        Vector3f wrist = p1.sub(p0).mul(.4f, .4f, .7f).add(-3, 4, -9);
        Vector3f shoulder = new Vector3f(-7, 14, 2);
        FixerRig.Arm hand = FixerRig.solve(shoulder, wrist, new Vector3f(-1, .5f, -.6f), 6, 8);
        // The lance points from the wrist toward (0, 0, −38), so its tip aims at one fixed spot
        // ahead whatever the wrist does.
        Vector3f axis = new Vector3f(0, 0, -38).sub(hand.wrist()).normalize(); Quaternionf q = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), axis);
        // The left arm hangs straight with identity rotation, its wrist at (8, 30, 1).
        FixerRig.Arm left = arm(new Vector3f(8, 16, 1), new Quaternionf(), 0, 6, 8);
        FixerRig.Frame a = new FixerRig.Frame(new FixerRig.Tool(hand.wrist(), q), new FixerRig.Tool(left.wrist(), new Quaternionf()), hand, left, false);
        return new FixerViewmodel.Frame(a);
    }

    /**
     * Places both hands at their actor-space tool positions, scaled by 1.10 and moved by (0, −3,
     * −12). Tool rotations are then turned by the torso rotation.
     */
    private static FixerViewmodel.Frame closeCameraRaw(FixerChoreography.Pose p) {
        FixerRig.Frame base = p.rig; Quaternionf chest = FixerChoreography.quaternion(p.torso);
        Vector3f rs = new Vector3f(-7, 10, -1), ls = new Vector3f(7, 10, -1);
        // along = 0, so these are the grip points themselves, not blade tips.
        Vector3f target = actorPoint(p, base.main(), 0).mul(1.10f).add(0, -3, -12);
        Vector3f supportWorld = actorPoint(p, base.off(), 0).mul(1.10f).add(0, -3, -12);
        FixerRig.Arm r = FixerRig.solve(rs, target, new Vector3f(-1, .5f, -.4f), 6, 8);
        FixerRig.Arm l = FixerRig.solve(ls, supportWorld, new Vector3f(1, .5f, -.4f), 6, 8);
        Quaternionf mq = new Quaternionf(chest).mul(base.main().rotation());
        Quaternionf lq = new Quaternionf(chest).mul(base.off().rotation());
        if (base.supportGrip()) {
            // 两手沿主武器轴保持固定间距
            Vector3f o = mq.transform(new Vector3f(0, 2 * 4.48f, 0)); Vector3f t = new Vector3f(r.wrist());
            // Same alternating scheme as raw's form 3: 120 passes, then a final right-then-left
            // solve, with the hands kept 8.96 apart along the main tool's +Y.
            for (int i = 0; i < 120; i++) { r = FixerRig.solve(rs, t, new Vector3f(-1, .5f, -.4f), 6, 8); t.set(r.wrist()); l = FixerRig.solve(ls, new Vector3f(t).add(o), new Vector3f(1, .5f, -.4f), 6, 8); t.set(l.wrist()).sub(o); }
            r = FixerRig.solve(rs, t, new Vector3f(-1, .5f, -.4f), 6, 8); l = FixerRig.solve(ls, new Vector3f(r.wrist()).add(o), new Vector3f(1, .5f, -.4f), 6, 8);
        }
        FixerRig.Tool main = new FixerRig.Tool(r.wrist(), mq), off = new FixerRig.Tool(l.wrist(), lq);
        // For form 3 all tools and arms are moved 9 units toward −Z.
        return p.viewForm == 3 ? new FixerViewmodel.Frame(new FixerRig.Frame(move(main, new Vector3f(0, 0, -9)), move(off, new Vector3f(0, 0, -9)), move(r, new Vector3f(0, 0, -9)), move(l, new Vector3f(0, 0, -9)), base.supportGrip())) : new FixerViewmodel.Frame(new FixerRig.Frame(main, off, r, l, base.supportGrip()));
    }

    /**
     * Currently just passes through to closeCameraRaw.
     */
    private static FixerViewmodel.Frame closeCamera(FixerChoreography.Pose p) {
        return closeCameraRaw(p);
    }

    /**
     * Builds the two-handed view directly from curves of the progress value instead of from the
     * pose's arms.
     */
    private static FixerViewmodel.Frame hammerCamera(FixerChoreography.Pose p) {
        float t = p.durandalProgress;
        Vector3f rs = new Vector3f(-7, 12, -19), ls = new Vector3f(7, 12, -19);
        float handle = 17.7216f, forwardX = -.92f, forwardY = -.22f, sideZ = -.32f;
        // Chosen so that (7, −8, forwardZ) has length handle. 17.7216² − 113 ≈ 201.06, so forwardZ
        // ≈ −14.18 and the .40 keyframe is exactly unit, about (.395, −.451, −.800).
        float forwardZ = -(float) Math.sqrt(handle * handle - 49f - 64f);
        float x = FixerMotionCurve.pairs(t, 0, forwardX, .24f, forwardX, .40f, 7f / handle, .65f, .94f, .84f, .96f, 1, .96f);
        float y = FixerMotionCurve.pairs(t, 0, forwardY, .24f, forwardY, .40f, -8f / handle, .65f, -.26f, .84f, -.20f, 1, -.20f);
        float z = FixerMotionCurve.pairs(t, 0, sideZ, .24f, sideZ, .40f, forwardZ / handle, .65f, -.18f, .84f, .22f, 1, .22f);
        Vector3f axis = new Vector3f(x, y, z).normalize();
        Quaternionf q = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), axis);
        // The left hand sits 8.96 along the handle from the right, the same spacing closeCameraRaw
        // uses.
        Vector3f off = new Vector3f(axis).mul(8.96f);
        Vector3f hand = new Vector3f(FixerMotionCurve.pairs(t, 0, 2, .24f, 2, .40f, -7, .65f, 5, .84f, 7, 1, 7), FixerMotionCurve.pairs(t, 0, 8, .24f, 8, .40f, 8, .65f, 7, .84f, 5, 1, 5), FixerMotionCurve.pairs(t, 0, -18, .24f, -18, .40f, -15, .65f, -17, .84f, -16, 1, -16));
        FixerRig.Arm r = null, l = null;
        // 160 alternating passes, each solving the right arm, moving the target to the reachable
        // wrist, then solving the left arm at the offset. This settles both wrists at positions
        // both arms can reach. The loop always runs at least once, so r and l are set before use.
        for (int i = 0; i < 160; i++) {
            r = FixerRig.solve(rs, hand, new Vector3f(-1, .8f, .15f), 6, 8);
            hand.set(r.wrist());
            l = FixerRig.solve(ls, new Vector3f(hand).add(off), new Vector3f(1, .8f, .15f), 6, 8);
            hand.set(l.wrist()).sub(off);
        }
        r = FixerRig.solve(rs, hand, new Vector3f(-1, .8f, .15f), 6, 8);
        l = FixerRig.solve(ls, new Vector3f(r.wrist()).add(off), new Vector3f(1, .8f, .15f), 6, 8);
        // All parts are moved 9 units toward +Z; both tools share the handle rotation q.
        Vector3f nudge = new Vector3f(0, 0, 9);
        return new FixerViewmodel.Frame(new FixerRig.Frame(move(new FixerRig.Tool(r.wrist(), new Quaternionf(q)), nudge), move(new FixerRig.Tool(l.wrist(), new Quaternionf(q)), nudge), move(r, nudge), move(l, nudge), p.rig.supportGrip()));
    }

    /**
     * True for forms 0, 2, 3, 5, 7 and 8.
     */
    public static boolean forearmCamera(int f) { return f == 2 || f == 7 || f == 0 || f == 5 || f == 8 || f == 3; }

    /**
     * Four-stage curve: a is held from 0 to .23, b at .50, c at .72, and d from .84 to 1. For
     * example cvalue(t, −9, −7, 2, 6) goes −9 → −7 → 2 → 6.
     */
    private static float cvalue(float t, float a, float b, float c, float d) { return FixerMotionCurve.pairs(t, 0, a, .23f, a, .50f, b, .72f, c, .84f, d, 1, d); }
    /**
     * r and l are hand targets and rd, ld are the tools' +Y directions. By default both hands sit
     * at (∓7, 8, −10) with their tools pointing −Y, which is what any form without a branch below
     * gets.
     */
    private static FixerViewmodel.Frame combatCamera(FixerChoreography.Pose p) {
        int f = p.viewForm; float t = p.durandalProgress; Vector3f r = new Vector3f(-7, 8, -10), l = new Vector3f(7, 8, -10), rd = new Vector3f(0, -1, 0), ld = new Vector3f(0, -1, 0);
        if (f == 8) {
            float vertical = FixerMotionCurve.pairs(t, 0, 35, .30f, 35, .40f, 90, .48f, 210, .5833333f, 320, .68f, 325, .88f, 325, 1, 325);
            // The blade direction turns in the Y–Z plane through the vertical angle, with a fixed
            // .08 sideways lean. The left hand keeps its default.
            float vr = (float) Math.toRadians(vertical); r.set(-5, FixerMotionCurve.pairs(t, 0, 8, .30f, -3, .43f, -4, .50f, -1, .5833333f, 7, .88f, 7, 1, 8), -10); rd.set(.08f, (float) Math.cos(vr), (float) Math.sin(vr));
        }
        else if (f == 7) {
            r.set(cvalue(t, -9, -7, 2, 6), cvalue(t, 5, 7, 10, 10), cvalue(t, -9, -10, -10, -9)); l.set(-r.x, r.y, r.z);
            // The left hand and its tip point mirror the right across X, and each direction runs
            // from a hand to its tip point.
            Vector3f el = new Vector3f(cvalue(t, -13, 7, 19, 24), cvalue(t, -19, -7, 17, 20), cvalue(t, -9, -24, -13, -8)); rd.set(el).sub(r); ld.set(-el.x, el.y, el.z).sub(l);
        } else if (f == 0) {
            // Variant 1 plays backwards; the off tool keeps the fixed direction (.20, .90, .30).
            float phase = p.viewVariant == 1 ? 1 - t : t; r.set(cvalue(phase, -9, -6, 7, 10), cvalue(phase, 10, 7, 0, -2), cvalue(phase, -9, -10, -9, -8));
            rd.set(cvalue(phase, -26, 9, 24, 28), cvalue(phase, 25, -8, -20, -24), cvalue(phase, -10, -22, -8, -4)).sub(r); ld.set(.20f, .90f, .30f);
        } else if (f == 2 && p.viewVariant == 0) {
            // Remaps time so the curves reach their midpoint at the contact time .35714287 and
            // finish at .67.
            float rh = FixerMotionCurve.pairs(t, 0, 0, .23f, 0, .35714287f, 0.5f, .67f, 1, 1, 1);
            r.set(FixerMotionCurve.pairs(rh, 0, -8, .5f, -2, 1, 9), FixerMotionCurve.pairs(rh, 0, 5, .5f, 1, 1, 2), FixerMotionCurve.pairs(rh, 0, -10, .5f, -12, 1, -9)); rd.set(.97f, -.08f, FixerMotionCurve.pairs(rh, 0, -.5f, .5f, -.1f, 1, .35f));
        } else if (f == 2) {
            // Thrust rises 0 → 1 between .23 and the contact time, holds until .55, and falls back
            // to 0 at .82.
            float thrust = FixerMotionCurve.pairs(t, 0, 0, .23f, 0, .35714287f, 1, .55f, 1, .82f, 0, 1, 0);
            // At full thrust the right target is (−2.5, 1, −12) and the left its mirror. Both
            // tools then point at (0, 0, −30).
            r.set(-5 + 2.5f * thrust, 6 - 5 * thrust, -7 - 5 * thrust); l.set(-r.x, r.y, r.z);
            rd.set(0, 0, -30).sub(r); ld.set(0, 0, -30).sub(l);
        } else if (f == 5) { rd.set(.96f, -.10f, -.25f).normalize(); ld.set(rd); l.set(1, 8, -11); r.set(l).sub(new Vector3f(rd).mul(4 + shallowDraw(t) * 14)); }
        // The −X shoulder reaches r and the +X shoulder reaches l. The arm names here are swapped
        // relative to the target names.
        FixerRig.Arm lh = FixerRig.solve(new Vector3f(-7, 12, -10), r, new Vector3f(-1, .8f, .2f), 6, 8), rh = FixerRig.solve(new Vector3f(7, 12, -10), l, new Vector3f(1, .8f, .2f), 6, 8);
        // normalize changes rd and ld in place; the returned rotations aim +Y along them.
        Quaternionf lq = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), rd.normalize()), rq = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), ld.normalize());
        // Form 2 variant 1 turns its tools by ∓90° about Y, the same turn cuttingGrip gives that
        // variant in third person.
        if (f == 2 && p.viewVariant == 1) { lq.rotateY((float) -Math.PI / 2f); rq.rotateY((float) Math.PI / 2f); }
        return new FixerViewmodel.Frame(new FixerRig.Frame(new FixerRig.Tool(lh.wrist(), lq), new FixerRig.Tool(rh.wrist(), rq), lh, rh, false));
    }

    /**
     * Dispatches by form; only forms with no dedicated builder fall through to rawCamera plus the
     * cached calibration.
     */
    private static FixerViewmodel.Frame cameraBase(FixerChoreography.Pose p) {
        if (p.viewForm == 4) return lanceCamera(p);
        if (p.viewForm == 3) return hammerCamera(p);
        if (p.viewForm == 2 || p.viewForm == 7 || p.viewForm == 5 || p.viewForm == 0 || p.viewForm == 8) return combatCamera(p);
        if (p.viewForm == 1) return closeCamera(p);
        FixerRig.Frame raw = rawCamera(p);
        // Form f gives key 2f + 1 for variant 1 and 2f for any other variant.
        int key = p.viewForm * 2 + (p.viewVariant == 1 ? 1 : 0);
        Vector3f body = CALIBRATION.get(key);
        if (body == null) {
            // 以接触帧的刃部焦点做一次性校准并缓存
            FixerChoreography.Pose s = sample(p.viewForm, contact(p.viewForm), p.viewVariant);
            // The focus is 55% of the way to the 78% tip point, measured on the rawCamera frame of
            // the sampled contact pose.
            FixerRig.Frame sf = rawCamera(s); Vector3f focus = new Vector3f(sf.main().position()).add(sf.main().rotation().transform(new Vector3f(0, tipLength(p.viewForm) * .78f * .55f, 0)));
            if (p.viewForm == 7) {
                Vector3f offFocus = new Vector3f(sf.off().position()).add(sf.off().rotation().transform(new Vector3f(0, tipLength(p.viewForm) * .78f * .55f, 0)));
                focus.add(offFocus).mul(.5f);
            }
            // Moves the focus to x = 0 and z = −29, with its height nudged toward 1 but limited to
            // ±3. A focus of (2, 0, −25) gives (−2, 1, −4), which puts the focus at (0, 1, −29).
            body = new Vector3f(-focus.x, Math.max(-3f, Math.min(3f, 1f - focus.y)), -29f - focus.z); CALIBRATION.put(key, body);
        }
        // On top of the fixed calibration, 20% of the sideways shift and 35% of the lunge are
        // added, the lunge toward −Z.
        Vector3f d = new Vector3f(body).add(p.shift.getX() * .20f, 0, -p.shift.getZ() * .35f);
        return new FixerViewmodel.Frame(new FixerRig.Frame(move(raw.main(), d), move(raw.off(), d), move(raw.right(), d), move(raw.left(), d), raw.supportGrip()));
    }
    /**
     * Same motion-based orientation as cuttingGrip, but measured on view frames. The window times
     * match cuttingGrip, and each side is a full sample followed by cameraBase, so no torso
     * transform is applied.
     */
    private static FixerRig.Tool cameraCut(FixerChoreography.Pose p, FixerRig.Tool palm, boolean off) {
        int f = p.viewForm, v = p.viewVariant; float start = f == 1 ? off ? .20f : .47f : f == 8 ? .45f : f == 2 ? .25f : .30f, end = f == 1 ? off ? .43f : .85f : f == 8 ? .62f : f == 3 ? .86f : .70f, t = Math.max(start, Math.min(end, p.durandalProgress));
        FixerRig.Frame a = cameraBase(sample(f, t - .002f, v)).rig(), b = cameraBase(sample(f, t + .002f, v)).rig(); FixerRig.Tool ta = off ? a.off() : a.main(), tb = off ? b.off() : b.main();
        float along = tipLength(f) * .78f; Vector3f before = ta.rotation().transform(new Vector3f(0, along, 0)).add(ta.position()), after = tb.rotation().transform(new Vector3f(0, along, 0)).add(tb.position());
        // Keeps only the part of the tip motion at right angles to the palm's +Y. If nothing is
        // left, palm is returned unchanged.
        Vector3f axis = palm.rotation().transform(new Vector3f(0, 1, 0)).normalize(); Vector3f o = after.sub(before); o.sub(new Vector3f(axis).mul(o.dot(axis)));
        if (o.lengthSquared() < 1.0e-6f) return palm; o.normalize(); return new FixerRig.Tool(palm.position(), new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, o).setColumn(1, axis).setColumn(2, new Vector3f(o).cross(axis).normalize())));
    }
    /**
     * Forms 4, 5 and 2 variant 1 keep their builder's rotations. The others get cameraCut on the
     * main tool. Form 0 keeps its off tool, form 3 copies the main rotation to the off hand, and
     * the rest cut the off tool too.
     */
    private static FixerViewmodel.Frame cameraUncentered(FixerChoreography.Pose p) {
        FixerRig.Frame base = cameraBase(p).rig();
        if (p.viewForm == 4 || p.viewForm == 5 || (p.viewForm == 2 && p.viewVariant == 1)) {
            return new FixerViewmodel.Frame(base);
        }
        FixerRig.Tool main = cameraCut(p, base.main(), false); FixerRig.Tool off = p.viewForm == 0 ? base.off() : p.viewForm == 3 ? new FixerRig.Tool(base.off().position(), new Quaternionf(main.rotation())) : cameraCut(p, base.off(), true);
        return new FixerViewmodel.Frame(new FixerRig.Frame(main, off, base.right(), base.left(), base.supportGrip()));
    }

    /**
     * Public entry for view frames. Only form 7 is moved further: each side by the bias that puts
     * its contact-time blade point on the view's z axis.
     */
    public static FixerViewmodel.Frame camera(FixerChoreography.Pose p) {
        FixerViewmodel.Frame f = cameraUncentered(p); FixerRig.Frame a = f.rig(); if (p.viewForm != 7) return new FixerViewmodel.Frame(a);
        if (dualStrikeBias[0] == null) {
            // 以接触帧两把武器的刃部位置计算一次性平移偏移
            FixerRig.Frame ref = cameraUncentered(sample(7, contact(7), 0)).rig(); int i = 0;
            for (FixerRig.Tool tool : new FixerRig.Tool[]{ref.main(), ref.off()}) {
                // The blade point is (.055, 1.3, 0) × 12.48 = (.6864, 16.224, 0) in tool space.
                // With an identity rotation at the origin, the bias would be (−.6864, −16.224, 0).
                Vector3f slot = tool.rotation().transform(new Vector3f(.055f, 1.3f, 0).mul(12.48f)).add(tool.position());
                dualStrikeBias[i++] = new Vector3f(-slot.x, -slot.y, 0);
            }
        }
        // The main tool and right arm use bias 0, and the off tool and left arm bias 1. The
        // support-grip flag is forced off.
        a = new FixerRig.Frame(move(a.main(), dualStrikeBias[0]), move(a.off(), dualStrikeBias[1]), move(a.right(), dualStrikeBias[0]), move(a.left(), dualStrikeBias[1]), false);
        return new FixerViewmodel.Frame(a);
    }
    /**
     * Builds a straight arm whose wrist matches a but whose forearm comes from a fixed direction,
     * (±.55, .65, .55), mirrored in x for the off hand. The shoulder is placed upper + lower back
     * along that direction, so with bend 0 arm's formula ends exactly at the wrist.
     */
    public static FixerRig.Arm visibleForearm(FixerRig.Arm a, boolean off, float upper, float lower) { Vector3f d = new Vector3f(off ? .55f : -.55f, .65f, .55f).normalize().mul(lower), e = new Vector3f(a.wrist()).add(d), fo = new Vector3f(d).negate().normalize(); Quaternionf q = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), fo); return new FixerRig.Arm(q, 0, new Vector3f(a.wrist()), new Vector3f(e).sub(new Vector3f(fo).mul(upper))); }
    /**
     * Returns a translated copy; the input tool is not changed.
     */
    private static FixerRig.Tool move(FixerRig.Tool a, Vector3f d) { return new FixerRig.Tool(new Vector3f(a.position()).add(d), new Quaternionf(a.rotation())); }
    /**
     * Translates both the wrist and the shoulder, keeping rotation and bend.
     */
    private static FixerRig.Arm move(FixerRig.Arm a, Vector3f d) { return new FixerRig.Arm(new Quaternionf(a.upper()), a.bend(), new Vector3f(a.wrist()).add(d), new Vector3f(a.shoulder()).add(d)); }

    /**
     * Private constructor: the class has only static members and is never instantiated.
     */
    private FixerRebuiltMotion() {}
}

/*
 * Produces the per-frame body pose for a fixer attack from a form id and an attack progress in
 * [0,1). sample first hands the request to FixerRebuiltMotion or FixerMotionDraft when either
 * supports the form. Otherwise it looks up a static keyframe track for the form, eases between the
 * two keys that bracket the progress, and passes the result to finish. finish fades that pose in
 * from and back out to an all-zero neutral pose using attackWeight, then lets FixerRig.apply
 * adjust it. Limb rotations are stored as X/Y/Z Euler angles and blended through quaternions,
 * while shift and bend values are mixed linearly.
 */
package net.mcreator.akashiclibrary.client.fixer;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.mcreator.akashiclibrary.fixer.FixerForms;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerChoreography {

    /**
     * Mutable pose whose limb vectors are Euler angles in radians, in the form quaternion()
     * expects. A fresh Pose starts from the defaults below, which READY uses unchanged. The
     * builder methods each overwrite one group of fields and return this, so keyframes can be
     * written as one chain.
     */
    public static final class Pose {
        public Vec3f main = v(-0.45, -0.20, 0.12), support = v(-0.85, 0.25, -0.28), torso = v(0.04, -0.12, 0),
                lead = v(-0.18, -0.10, -0.08), rear = v(0.15, 0.10, 0.08);
        public Vec3f shift = v(0, 0, 0);
        public float elbow = 0.22F, offElbow = 0.85F, knee = 0.15F, backKnee = 0.12F;
        public boolean rebuilt, bodyFlow;
        public float hipYawOverride = Float.NaN;
        public int viewForm = -1, viewVariant;
        public float rearReach;
        public boolean lockedZelkovaGrip, lockedRangaGrip, lockedHammerGrip, lockedMookGrip, lockedDurandalGrip, lockedCrystalGrip, lockedLanceGrip;
        public float lanceProgress, durandalProgress;
        public int durandalVariant;
        public boolean rangaClaws;

        public FixerRig.Frame rig;

        Pose arms(double rx, double ry, double rz, double lx, double ly, double lz) {
            main = v(rx, ry, rz);
            support = v(lx, ly, lz);
            return this;
        }

        Pose body(double pitch, double yaw, double roll) {
            torso = v(pitch, yaw, roll);
            return this;
        }

        /**
         * Only the X and Z angle of each foot are given; the Y angle is fixed at -0.12 for the
         * lead foot and 0.12 for the rear, the same as the defaults.
         */
        Pose feet(double lx, double lz, double rx, double rz) {
            lead = v(lx, -0.12, lz);
            rear = v(rx, 0.12, rz);
            return this;
        }

        Pose move(double x, double y, double z) {
            shift = v(x, y, z);
            return this;
        }

        Pose bend(double rightElbow, double leftElbow, double lead, double rear) {
            elbow = (float) rightElbow;
            offElbow = (float) leftElbow;
            knee = (float) lead;
            backKnee = (float) rear;
            return this;
        }
    }

    /**
     * One keyframe: a pose reached at a normalized time in [0,1]. Tracks list keys in increasing
     * time, which the search in sample relies on.
     */
    private record Key(float time, Pose pose) {
    }

    private static Vec3f v(double x, double y, double z) {
        return new Vec3f((float) x, (float) y, (float) z);
    }

    private static Pose p() {
        return new Pose();
    }

    private static Key k(double t, Pose p) {
        return new Key((float) t, p);
    }

    // Default ready pose shared by the tracks.
    private static final Pose READY = p();

    /**
     * All-zero pose, including shift and bends. It is returned for invalid input and is the rest
     * pose that finish fades from and back to.
     */
    private static Pose neutral() {
        return p().arms(0, 0, 0, 0, 0, 0).body(0, 0, 0).feet(0, 0, 0, 0).move(0, 0, 0).bend(0, 0, 0, 0);
    }

    /** Smoothly eases in over the first 10% of the attack and out over the last 16%. */
    public static float attackWeight(float t) {
        // Zero outside [0,1); inside, the product of two smoothsteps. Example: t = 0.05 gives in =
        // 0.5, smoothstep 0.5, out = 1, weight 0.5; t = 0.92 gives out = 0.5 and also weight 0.5.
        if (t < 0f || t >= 1f) return 0f;
        float in = Math.min(1f, t / .10f), out = Math.min(1f, (1f - t) / .16f);
        return in * in * (3 - 2 * in) * out * out * (3 - 2 * out);
    }

    /**
     * One track per form, 0 to 9. Each runs from time 0 to 1 and starts and ends on a ready pose,
     * so the attack returns to where it began.
     */
    private static final Key[][] TRACKS = new Key[10][];

    private static final Pose GUN_READY = p().arms(-1.50, -0.08, 0.03, -1.50, 0.08, -0.03).body(0.06, -0.08, 0).bend(0.08, 0.08, 0.15, 0.12);
    private static final Pose LANCE_READY = p().arms(-1.10, -0.55, 0.12, -1.30, -0.30, -0.35).body(0.12, -0.35, 0).bend(0.80, 0.70, 0.15, 0.12);
    private static final Pose SHOTGUN_READY = p().arms(-1.50, -0.10, 0.02, -1.35, -0.65, -0.38).body(0.08, -0.25, 0).bend(0.20, 0.75, 0.15, 0.12);
    /**
     * Alternate track for form 6 with gun variant 1. It holds the ready pose until 0.39, raises
     * the arms at 0.46 and settles again by 0.72.
     */
    private static final Key[] SHOTGUN_TRACK = {
            k(0.00, SHOTGUN_READY), k(0.39, SHOTGUN_READY),
            k(0.46, p().arms(-1.72, -0.10, 0.02, -1.50, -0.65, -0.38).body(-0.12, -0.28, 0).bend(0.40, 0.90, 0.20, 0.12)),
            k(0.72, SHOTGUN_READY), k(1.00, SHOTGUN_READY)};

    // Keyframe tracks indexed by form.
    static {
        TRACKS[0] = new Key[]{k(0.00, READY),
                k(0.32, p().arms(-2.20, -0.60, 0.70, -0.70, 0.40, -0.45).body(-0.12, -0.65, -0.10).feet(0.10, -0.10, -0.25, 0.10).bend(0.65, 0.80, 0.30, 0.18)),
                k(0.49, p().arms(-1.10, 0.75, -0.65, -0.80, -0.20, -0.55).body(0.25, 0.65, 0.08).feet(-0.55, -0.10, 0.30, 0.10).move(0.40, 1.00, -1.30).bend(0.08, 0.70, 0.45, 0.18)),
                k(0.65, p().arms(-0.35, 1.05, -0.80, -0.70, -0.30, -0.60).body(0.32, 0.85, 0.12).feet(-0.50, -0.10, 0.30, 0.10).move(0.60, 1.00, -1.00).bend(0.15, 0.65, 0.40, 0.18)),
                k(1.00, READY)};
        TRACKS[1] = new Key[]{k(0.00, READY),
                k(0.20, p().arms(-2.60, -0.35, 0.45, -0.50, 0.40, -0.40).body(-0.12, -0.45, -0.10).feet(0.10, -0.12, -0.30, 0.12).bend(0.65, 0.50, 0.30, 0.20)),
                k(0.30, p().arms(-0.55, 0.25, -0.15, -0.70, 0.40, -0.30).body(0.35, 0.35, 0.08).feet(-0.55, -0.12, 0.35, 0.12).move(0.30, 1.00, -1.00).bend(0.08, 0.60, 0.45, 0.20)),
                k(0.48, p().arms(-0.55, 0.25, -0.20, -2.60, 0.40, -0.40).body(-0.08, 0.45, 0.10).feet(-0.30, -0.12, 0.25, 0.12).bend(0.40, 0.65, 0.30, 0.20)),
                k(0.60, p().arms(-0.60, -0.30, 0.30, -0.55, -0.25, 0.15).body(0.35, -0.35, -0.08).feet(-0.20, -0.12, 0.30, 0.12).move(-0.30, 1.00, -1.10).bend(0.50, 0.08, 0.40, 0.25)),
                k(0.76, p().arms(-0.60, -0.25, 0.20, -0.35, -0.35, 0.20).body(0.25, -0.40, -0.06).bend(0.45, 0.15, 0.30, 0.20)),
                k(1.00, READY)};
        TRACKS[2] = new Key[]{k(0.00, READY),
                k(0.18, p().arms(-1.10, -0.85, 0.50, -1.20, 0.30, -0.45).body(0.35, -0.55, -0.10).feet(0.15, -0.12, -0.45, 0.12).move(-0.30, 1.80, 0.40).bend(0.90, 1.00, 0.65, 0.30)),
                k(0.36, p().arms(-1.05, 0.75, -0.65, -1.25, 0.20, -0.35).body(0.45, 0.50, 0.08).feet(-0.70, -0.12, 0.55, 0.12).move(0.40, 1.60, -1.80).bend(0.12, 0.95, 0.55, 0.20)),
                k(0.60, p().arms(-0.75, 1.00, -0.80, -1.15, 0.20, -0.30).body(0.35, 0.70, 0.08).feet(-0.55, -0.12, 0.40, 0.12).move(0.50, 1.00, -1.10).bend(0.20, 0.85, 0.45, 0.20)),
                k(1.00, READY)};
        TRACKS[3] = new Key[]{k(0.00, READY),
                k(0.28, p().arms(-1.25, -0.95, 0.50, -1.10, -0.75, -0.40).body(0.08, -0.75, -0.08).feet(0.15, -0.12, -0.30, 0.12).move(-0.50, 0.70, 0.40).bend(0.65, 0.95, 0.30, 0.20)),
                k(0.40, p().arms(-1.20, 0.35, -0.20, -1.15, 0.25, -0.50).body(0.22, 0.40, 0.03).feet(-0.50, -0.12, 0.30, 0.12).move(0.40, 1.00, -0.80).bend(0.12, 0.45, 0.40, 0.20)),
                k(0.57, p().arms(-1.10, 1.05, -0.65, -1.00, 1.00, -0.55).body(0.25, 0.90, 0.10).feet(-0.50, -0.12, 0.35, 0.12).move(0.70, 1.00, -0.80).bend(0.25, 0.55, 0.40, 0.20)),
                k(1.00, READY)};
        TRACKS[4] = new Key[]{k(0.00, LANCE_READY),
                k(0.23, p().arms(-1.00, -0.65, 0.15, -1.20, -0.35, -0.40).body(0.10, -0.55, -0.04).feet(0.20, -0.12, -0.45, 0.12).move(0.00, 0.60, 0.60).bend(1.00, 0.85, 0.40, 0.20)),
                k(0.39, p().arms(-1.65, 0.05, 0.05, -1.40, -0.25, -0.30).body(0.35, 0.25, 0.02).feet(-0.75, -0.12, 0.50, 0.12).move(0.00, 1.20, -2.00).bend(0.04, 0.25, 0.55, 0.18)),
                k(0.58, p().arms(-1.60, 0.05, 0.06, -1.35, -0.25, -0.30).body(0.30, 0.25, 0.02).feet(-0.65, -0.12, 0.45, 0.12).move(0.00, 1.00, -1.70).bend(0.08, 0.30, 0.45, 0.18)),
                k(1.00, LANCE_READY)};
        TRACKS[5] = new Key[]{k(0.00, READY),
                k(0.30, p().arms(-0.55, 1.05, -0.85, -0.50, 0.20, -0.15).body(0.25, 0.70, 0.10).feet(0.05, -0.12, -0.40, 0.12).move(0.40, 1.20, 0.40).bend(1.00, 0.45, 0.55, 0.30)),
                k(0.375, p().arms(-1.20, -1.05, 0.70, -0.50, 0.20, -0.15).body(0.25, -0.60, -0.08).feet(-0.60, -0.12, 0.40, 0.12).move(-0.50, 1.00, -1.40).bend(0.08, 0.45, 0.45, 0.20)),
                k(0.4375, p().arms(-1.80, 0.65, -0.60, -0.50, 0.20, -0.15).body(0.20, 0.50, 0.06).feet(-0.60, -0.12, 0.40, 0.12).move(0.40, 1.00, -1.40).bend(0.10, 0.45, 0.45, 0.20)),
                k(0.50, p().arms(-0.65, -0.80, 0.65, -0.50, 0.20, -0.15).body(0.28, -0.60, -0.08).feet(-0.60, -0.12, 0.40, 0.12).move(-0.40, 1.00, -1.40).bend(0.08, 0.45, 0.45, 0.20)),
                k(0.72, p().arms(-0.65, -0.80, 0.60, -0.50, 0.20, -0.15).body(0.20, -0.50, -0.06).bend(0.15, 0.45, 0.35, 0.20)),
                k(1.00, READY)};
        TRACKS[6] = new Key[]{k(0.00, GUN_READY), k(0.20, GUN_READY),
                k(0.27, p().arms(-1.70, -0.08, 0.03, -1.50, 0.08, -0.03).body(-0.05, -0.15, -0.02).bend(0.25, 0.08, 0.20, 0.12)),
                k(0.43, GUN_READY),
                k(0.52, p().arms(-1.50, -0.08, 0.03, -1.70, 0.08, -0.03).body(-0.05, 0.15, 0.02).bend(0.08, 0.25, 0.20, 0.12)),
                k(0.75, GUN_READY), k(1.00, GUN_READY)};
        TRACKS[7] = new Key[]{k(0.00, READY),
                k(0.32, p().arms(-2.00, -0.65, 0.75, -2.00, 0.65, -0.75).body(-0.12, 0, 0).feet(0.05, -0.16, -0.25, 0.16).bend(0.65, 0.65, 0.35, 0.20)),
                k(0.50, p().arms(-1.00, 0.80, -0.65, -1.00, -0.80, 0.65).body(0.28, 0, 0).feet(-0.55, -0.16, 0.35, 0.16).move(0, 1.20, -1.30).bend(0.08, 0.08, 0.50, 0.20)),
                k(0.67, p().arms(-0.40, 1.00, -0.75, -0.40, -1.00, 0.75).body(0.35, 0, 0).feet(-0.50, -0.16, 0.35, 0.16).move(0, 1.00, -1.00).bend(0.20, 0.20, 0.40, 0.20)),
                k(1.00, READY)};
        TRACKS[8] = new Key[]{k(0.00, READY),
                k(0.25, p().arms(-2.25, -0.30, 0.30, -1.85, -0.20, -0.45).body(-0.12, -0.45, -0.08).feet(0.10, -0.16, -0.30, 0.16).bend(0.90, 1.05, 0.35, 0.20)),
                k(0.47, p().arms(-2.85, -0.10, 0.20, -2.65, 0.15, -0.28).body(-0.20, -0.15, -0.02).feet(0.10, -0.16, -0.30, 0.16).bend(0.60, 0.75, 0.40, 0.25)),
                k(0.5833, p().arms(-0.60, 0.10, -0.06, -0.80, -0.10, 0.15).body(0.48, 0.20, 0.02).feet(-0.65, -0.16, 0.45, 0.16).move(0.20, 1.60, -1.50).bend(0.06, 0.18, 0.65, 0.25)),
                k(0.78, p().arms(-0.35, 0.15, -0.06, -0.60, -0.10, 0.15).body(0.38, 0.20, 0.02).feet(-0.55, -0.16, 0.35, 0.16).move(0.20, 1.20, -1.00).bend(0.15, 0.30, 0.50, 0.20)),
                k(1.00, READY)};
        TRACKS[9] = new Key[]{k(0.00, READY),
                k(0.22, p().arms(-1.20, -0.35, 0.25, -1.20, 0.30, -0.25).body(0.45, 0.25, 0.10).feet(-0.50, -0.15, 0.30, 0.12).move(-0.30, 1.50, 0.20).bend(0.90, 0.90, 0.65, 0.40)),
                k(0.50, p().arms(-1.40, -0.30, 0.25, -1.30, 0.30, -0.25).body(0.55, 0.30, 0.12).feet(0.30, -0.15, -0.55, 0.12).move(-0.40, 1.80, 0.30).bend(1.00, 0.95, 0.55, 0.50)),
                k(1.00, READY)};
    }

    public static Pose sample(int form, float progress) {
        return sample(form, progress, 0);
    }
    /**
     * Here gunVariant only matters for form 6, where 1 selects SHOTGUN_TRACK; the delegates
     * receive it as well.
     */
    public static Pose sample(int form, float progress, int gunVariant) {
        if (FixerRebuiltMotion.supports(form)) return FixerRebuiltMotion.sample(form, progress, gunVariant);
        if (FixerMotionDraft.supports(form)) return FixerMotionDraft.sample(form, progress, gunVariant);
        // Forms rejected by FixerForms.valid, and negative progress, skip finish entirely and
        // return the bare neutral pose.
        if (!FixerForms.valid(form) || progress < 0f) return neutral();
        Key[] track = form == 6 && gunVariant == 1 ? SHOTGUN_TRACK : TRACKS[form];
        // Progress above 1 is clamped for the key search, but finish still receives the raw value,
        // and attackWeight returns 0 for anything at or past 1.
        float t = Math.max(0f, Math.min(1f, progress));
        // Linear scan for the first key whose time is at or after t, so t lands in the segment
        // between keys i-1 and i; for t = 0 this is the first segment with n = 0. Example: form 1
        // at 0.25 falls between 0.20 and 0.30, giving n = 0.5, which smoothstep keeps at 0.5 for a
        // halfway blend.
        for (int i = 1; i < track.length; i++) {
            if (t <= track[i].time) {
                Key a = track[i - 1], b = track[i];
                float n = (t - a.time) / (b.time - a.time);
                // Smoothstep the local fraction so motion slows near each key instead of changing
                // speed abruptly at it.
                n = n * n * (3f - 2f * n);
                return finish(form, progress, blend(a.pose, b.pose, n));
            }
        }
        return finish(form, progress, track[track.length - 1].pose);
    }

    public static Vec3f euler(Quaternionf q) {
        Matrix3f m = new Matrix3f().rotation(q);
        // Reads X, Y and Z angles back from the rotation matrix. The asin argument is clamped to
        // [-1, 1] so float rounding just past the limits cannot produce NaN.
        return v(Math.atan2(m.m12(), m.m22()), Math.asin(Math.max(-1f, Math.min(1f, -m.m02()))), Math.atan2(m.m01(), m.m00()));
    }

    /**
     * Blends two Euler rotations by slerping their quaternions and converting back, rather than
     * mixing each angle on its own.
     */
    private static Vec3f rotation(Vec3f a, Vec3f b, float t) {
        return euler(quaternion(a).slerp(quaternion(b), t));
    }

    public static Vec3f linear(Vec3f a, Vec3f b, float t) {
        return v(mix(a.getX(), b.getX(), t), mix(a.getY(), b.getY(), t), mix(a.getZ(), b.getZ(), t));
    }

    private static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Only limb rotations, shift and the four bends are interpolated; every other field of the
     * result keeps the Pose defaults.
     */
    private static Pose blend(Pose a, Pose b, float t) {
        Pose p = new Pose();
        p.main = rotation(a.main, b.main, t);
        p.support = rotation(a.support, b.support, t);
        p.torso = rotation(a.torso, b.torso, t);
        p.lead = rotation(a.lead, b.lead, t);
        p.rear = rotation(a.rear, b.rear, t);
        p.shift = linear(a.shift, b.shift, t);
        p.elbow = mix(a.elbow, b.elbow, t);
        p.offElbow = mix(a.offElbow, b.offElbow, t);
        p.knee = mix(a.knee, b.knee, t);
        p.backKnee = mix(a.backKnee, b.backKnee, t);
        return p;
    }

    /** Builds a rotation from X/Y/Z angles in radians using ZYX order. */
    public static Quaternionf quaternion(Vec3f radians) {
        return new Quaternionf().rotationZYX(radians.getZ(), radians.getY(), radians.getX());
    }

    private static Pose finish(int form, float progress, Pose p) {
        // Scales the keyframed pose toward neutral by attackWeight, so at progress 0.05 the limbs
        // sit halfway between zero and the sampled pose. The rig pass runs on the faded pose,
        // after the weighting.
        Pose n = blend(neutral(), p, attackWeight(progress));
        FixerRig.apply(n, form, progress);
        return n;
    }

    /** Shoulder position of one arm, following the torso rotation. */
    public static Vector3f shoulder(Pose pose, boolean off) {
        // With an unrotated torso the main shoulder is (-5, 2, 0) and the off shoulder (5, 2, 0):
        // the offset is rotated about the origin first, then lifted 12 on Y.
        return quaternion(pose.torso).transform(new Vector3f(off ? 5f : -5f, -10f, 0f)).add(0f, 12f, 0f);
    }

    private FixerChoreography() {
    }
}

/*
 * Builds the catalyst-firing body pose from a short keyframe table. key() turns a progress value
 * in 0..1 into one interpolated key row. sample() turns that row into solved arms, torso yaw and
 * hip yaw. It adds a recoil hump and a small sideways nudge that depends on the ring slot.
 * camera() reruns sample() and maps both wrists into a second pair of arm solves for the
 * first-person view. laser() and laserCamera() squeeze progress into a short range before calling
 * those two.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Keyframed arm and torso motion for firing a catalyst. Each key row holds the
 * time, the right hand target (x, y, z), a second hand target (x, y, z) that is
 * interpolated but not read by {@link #sample}, and the torso yaw. Keys are
 * blended with smoothstep and the last key returns to the rest pose.
 */
public final class AlchemistCatalystMotion {
    /**
     * UPPER is the shoulder and rest-hand x offset used by every solve here; LOWER is only the y
     * reference that camera() measures wrist height from.
     */
    public static final float UPPER = 6.0F, LOWER = 8.0F;
    /**
     * key() searches the time column in order and divides by the gap between neighbouring times,
     * so times must rise strictly. The first and last rows match apart from time, so the loop ends
     * where it began.
     */
    private static final float[][] KEYS = {
        {0, -UPPER, 11.99F, 0, UPPER, 11.99F, 0, 0},
        {0.14F, -8, 5, -3, 7, 4, -5, -.16F},
        {0.36F, -3, 3, -7, 8, 4, -4, .18F},
        {0.56F, 0, 4, -6, 7, 6, -4, .28F},
        {1, -UPPER, 11.99F, 0, UPPER, 11.99F, 0, 0}
    };

    /**
     * Clamped smoothstep: t=0.25 gives 0.0625*2.5=0.15625, t=0.5 gives 0.5, and the slope is zero
     * at both ends so segments join without a jolt.
     */
    private static float smooth(float t) {
        t = Math.max(0, Math.min(1, t));
        return t * t * (3 - 2 * t);
    }

    /**
     * Finds the first key whose time is at least p and blends every column after time with the
     * previous key; the time column of the result stays that of the previous key. Example: p=0.25
     * lies between 0.14 and 0.36, so the local t is 0.5, s is 0.5 and the x target is
     * -8+(−3+8)*0.5=-5.5.
     */
    public static float[] key(float p) {
        p = Math.max(0, Math.min(1, p));
        for (int i = 1; i < KEYS.length; i++) if (p <= KEYS[i][0]) {
            float[] a = KEYS[i - 1], b = KEYS[i];
            float s = smooth((p - a[0]) / (b[0] - a[0]));
            float[] out = a.clone();
            for (int j = 1; j < 8; j++) out[j] = a[j] + (b[j] - a[j]) * s;
            return out;
        }
        return KEYS[KEYS.length - 1].clone();
    }

    /**
     * recoil is sin(pi*p): 0 at both ends and 1 at p=0.5. Only the support arm follows the keys,
     * while the trigger arm always aims at the rest target. The support arm's results feed main
     * and elbow, and the trigger arm's feed support and offElbow. The legs are zeroed.
     */
    public static FixerChoreography.Pose sample(int slot, float p) {
        float[] k = key(p);
        FixerChoreography.Pose p_ = new FixerChoreography.Pose();
        float recoil = (float) Math.sin(Math.max(0, Math.min(1, p)) * Math.PI);
        // floorMod keeps the slot within 0..5 even when it is negative, so -1 becomes 5. Slot 2
        // gives an angle of 2pi/3, whose cosine is -0.5, so the target moves -0.35 in x at peak
        // recoil.
        double ringAngle = Math.floorMod(slot, 6) * Math.PI / 3.0;
        FixerRig.Arm support = FixerRig.solve(new Vector3f(-UPPER, 2, 0),
                new Vector3f(k[1] + (float) Math.cos(ringAngle) * 0.7F * recoil,
                        k[2], k[3]), new Vector3f(-1, .4F, .5F));
        FixerRig.Arm trigger = FixerRig.solve(new Vector3f(UPPER, 2, 0),
                new Vector3f(UPPER, 11.99F, 0), new Vector3f(1, .5F, .4F));
        p_.rig = new FixerRig.Frame(new FixerRig.Tool(support.wrist(), new Quaternionf()),
                new FixerRig.Tool(trigger.wrist(), new Quaternionf()), support, trigger, false);
        p_.main = FixerChoreography.euler(support.upper());
        p_.support = FixerChoreography.euler(trigger.upper());
        p_.elbow = support.bend();
        p_.offElbow = trigger.bend();
        // The torso tilts by at most ±0.04 in x and z at peak recoil, and k[7] supplies the yaw.
        // Hips turn 40% as far as the torso yaw.
        p_.torso = new Vec3f(.04F * recoil, k[7], -.04F * recoil);
        p_.hipYawOverride = k[7] * .4F;
        p_.lead = p_.rear = Vec3f.ZERO;
        p_.backKnee = p_.knee = 0;
        return p_;
    }

    /**
     * Both source wrists come from the same sample(), so the view matches the third-person pose.
     * Offsets are scaled by 0.6 in x and y and by 0.7 in z around fixed anchors; a wrist at
     * x=-UPPER, for example, gives target x=-5. The trailing 6 and 8 are passed to FixerRig.solve.
     */
    public static FixerRig.Frame camera(int slot, float p) {
        FixerChoreography.Pose pose = sample(slot, p);
        Vector3f s = pose.rig.right().wrist(), t = pose.rig.left().wrist();
        FixerRig.Arm ls = FixerRig.solve(new Vector3f(-8, 10, -1),
                new Vector3f(-5 + (s.x + UPPER) * .6F,
                        6 + (s.y - LOWER) * .6F, -8 + s.z * 0.7F), new Vector3f(-1, .4F, .3F), 6, 8);
        FixerRig.Arm rs = FixerRig.solve(new Vector3f(8, 10, -1),
                new Vector3f(5 + (t.x - UPPER) * .6F, 6 + (t.y - LOWER) * .6F,
                        -8 + t.z * 0.7F), new Vector3f(1, .4F, .3F), 6, 8);
        return new FixerRig.Frame(new FixerRig.Tool(ls.wrist(), new Quaternionf()),
            new FixerRig.Tool(rs.wrist(), new Quaternionf()), ls, rs, false);
    }

    /**
     * The recoil part reaches 0.22 by p=0.2 and the hold part reaches 0.14 by p=0.35. sample()
     * therefore runs from 0 to 0.36 and then stays there, which is exactly the time of the third
     * key. Slot is always 0.
     */
    public static FixerChoreography.Pose laser(float p) {
        float recoil = 0.22F * smooth(Math.min(1, p / .2F));
        float hold = 0.14F * smooth(Math.min(1, p / .35F));
        return sample(0, recoil + hold);
    }

    /**
     * Uses the same remapping as laser(), so the two must be changed together or the view and the
     * body drift apart.
     */
    public static FixerRig.Frame laserCamera(float p) {
        float recoil = 0.22F * smooth(Math.min(1, p / .2F));
        float hold = 0.14F * smooth(Math.min(1, p / .35F));
        return camera(0, recoil + hold);
    }

    /** Clamps the interval to between 1 and 12 ticks. */
    public static int duration(int full) { return Math.max(1, Math.min(12, full)); }
    private AlchemistCatalystMotion() {}
}

/*
 * Builds the poses of a two-handed scythe swing made of four chained cuts, for both a third-person
 * body and a first-person view. Each cut is a track of keyframes, and their values are
 * interpolated at a phase that phase() derives from the swing's 0–1 progress. sample() turns those
 * values into a blade orientation, hand targets pulled within arm reach, solved arms and body
 * offsets. root(), chest() and weapon() turn a sampled Frame into nested matrices, while point(),
 * foot() and leg() sample again. Static fields must keep their declaration order: TRACKS needs
 * BASIS and the named keys, and CAMERA_TRACKS reads contact keys out of TRACKS.
 */
package net.mcreator.akashiclibrary.client.reaper;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Keeps no per-call state: each public method builds new vectors, quaternions and matrices from
 * its arguments and the static tables.
 */
public final class ReaperScytheMotion {
    /**
     * Has four entries, as many as TRACKS has tracks.
     */
    public static final int[] TICKS = {20, 24, 26, 24};
    /**
     * Scales the weapon, the hand span and the contact view offset in first person only; third
     * person uses 1 in the same places.
     */
    public static final float CAMERA_SCALE = 0.44f;
    /**
     * Phase of the contact key in every track. contact() matches it by exact float equality, which
     * holds because hit() stores 0.5. phase() stays at this value while progress runs from 0.48 to
     * 0.55.
     */
    public static final float CONTACT = 0.5f;
    public static final boolean SHOW_FIRST_PERSON_ARMS = false;

    private static Vector3f v(double x, double y, double z) {
        return new Vector3f((float) x, (float) y, (float) z);
    }

    /**
     * time is the phase from 0 to 1 at which the key applies. The angle fields are radians. center
     * is the starting midpoint between the hands in third person. camera is read only from the
     * contact key, where it becomes the first-person midpoint. flip is an extra X rotation applied
     * after orientation().
     */
    public record Key(float time, float sweep, float pitch, float roll, float yaw, float lean, float step, float grip,
            float span, Vector3f center, Vector3f camera, float flip) {}

    /**
     * rig holds both hand tools and solved arms. hipYaw and yaw split the body turn between hips
     * and chest. side, drop and step offset the root, and grip places the main hand on the shaft
     * for weapon().
     */
    public record Frame(FixerRig.Frame rig, float yaw, float hipYaw, float lean, float step, float side,
            float drop, float grip, float span, float progress, float viewShift) {}

    private static Key k(double time, double sweep, double pitch, double roll, double yaw, double lean, double step,
            double grip, double span, Vector3f center, Vector3f camera) {
        return new Key((float) time, (float) sweep, (float) pitch, (float) roll, (float) yaw, (float) lean,
                (float) step, (float) grip, (float) span, center, camera, 0f);
    }

    /**
     * Maps local x to -z, local y to x and local z to -y, so a zero sweep, roll and pitch still
     * leaves the blade in this base orientation.
     */
    private static final Quaternionf BASIS =
            new Quaternionf().setFromNormalized(new Matrix3f()
                    .setColumn(0, v(0, 0, -1))
                    .setColumn(1, v(1, 0, 0))
                    .setColumn(2, v(0, -1, 0)));

    /**
     * Composes pitch·roll·sweep·BASIS: a vector is turned by BASIS first, then about Y by sweep,
     * then about Z by roll, and last about X by pitch.
     */
    private static Quaternionf orientation(float sweep, float pitch, float roll) {
        return new Quaternionf().rotationX(pitch).rotateZ(roll).rotateY(sweep).mul(BASIS);
    }

    /**
     * REST opens track 0, and OUT, SPIN_OUT and SWEEP_OUT end tracks 0, 1 and 2. For a negative
     * cut, REST also makes up the whole track.
     */
    private static final Key REST = k(0, -0.66, 0.0, -0.06, -0.66, 0.02, 0.0, -0.25, 0.65, v(-0.3, 5.6, -6.1),
            v(-5.0, 9.0, -17.0));
    private static final Key OUT = k(1, 2.10, 0.0, -0.60, 1.52, 0.12, 0.22, -0.25, 0.65, v(0.1, 6.7, -6.1),
            v(9.0, 13.0, -18.0));
    private static final Key SPIN_OUT = k(1, 8.22, 0.0, -0.06, 7.80, 0.12, 0.42, -0.25, 0.65, v(0.1, 5.7, -6.1),
            v(9.0, 10.0, -18.0));
    private static final Key SWEEP_OUT = k(1, 8.38, 0.0, -0.06, 7.80, 0.14, 0.62, -0.25, 0.65, v(0.1, 5.7, -6.1),
            v(9.0, 10.0, -18.0));

    /**
     * Copies a key under a new time, so a track can start from the pose on which the previous
     * track ended.
     */
    private static Key at(float time, Key source) {
        return new Key(time, source.sweep, source.pitch, source.roll, source.yaw, source.lean, source.step,
                source.grip, source.span, source.center, source.camera, source.flip);
    }

    /**
     * Copies a key with only its flip angle replaced; k() always sets it to 0.
     */
    private static Key flip(Key source, double radians) {
        return new Key(source.time, source.sweep, source.pitch, source.roll, source.yaw, source.lean,
                source.step, source.grip, source.span, source.center, source.camera, (float) radians);
    }

    /**
     * hit() and sample() both use this tilt, so contact views line up with the sampled
     * first-person blade.
     */
    private static Quaternionf cameraOrientation(Quaternionf scythe) {
        return new Quaternionf().rotationX(-0.32f).mul(scythe);
    }

    private static Key hit(double sweep, double pitch, double roll, double yaw, double lean, double step,
            double grip, double span, Vector3f center) {
        return hit(sweep, pitch, roll, yaw, lean, step, grip, span, center, 0);
    }

    // Contact key: the first-person camera point is placed so the blade's cut point lands at the view centre.
    private static Key hit(double sweep, double pitch, double roll, double yaw, double lean, double step,
            double grip, double span, Vector3f center, double flip) {
        Quaternionf scythe = orientation((float) sweep, (float) pitch, (float) roll).rotateX((float) flip);
        Quaternionf camera = cameraOrientation(scythe);
        // Gives the offset from the hand midpoint to the cut point in weapon units. weapon() puts
        // local y = grip at the main hand and the other hand lies span further along y, so the
        // midpoint is at grip + span/2. With grip -0.25 and span 0.65, that is y 0.075.
        Vector3f server = new Vector3f(ReaperScytheShape.CUT).sub(0, (float) grip + (float) span * 0.5f, 0);
        camera.transform(server);

        // Negating the rotated offset, scaled as weapon() scales in first person, places the hand
        // midpoint so the cut point gets x and y of 0 in view space. z is fixed at -16 rather than
        // derived.
        Vector3f view = v(-server.x * 16.0f * CAMERA_SCALE, -server.y * 16.0f * CAMERA_SCALE, -16.0);

        // Time 0.5 equals CONTACT, which contact() relies on to find this key.
        return flip(k(0.5, sweep, pitch, roll, yaw, lean, step, grip, span, center, view), flip);
    }

    /**
     * Each track starts at phase 0 from the pose on which the previous one ends, so cuts 0 to 3
     * join without a jump. Contact sweeps such as 6.9231853 are 0.64 plus 2π, and 5.6431853 is 2π
     * minus 0.64, so the angle keeps winding instead of swinging back. In the last track, flip
     * goes from 0 at phase 0.08 to π at 0.26. Meanwhile grip and span move from -0.25 and 0.65 to
     * 0.40 and -0.65, swapping the hands between shaft points -0.25 and 0.40.
     */
    private static final Key[][] TRACKS = {
        { REST,
          k(0.25, -0.82, 0.0, -0.60, -0.72, 0.02, 0.01, -0.25, 0.65, v(-0.4, 1.6, -6.8),
                  v(-6.0, -2.0, -20.0)),
          k(0.38, -0.86, 0.0, -0.60, -0.86, 0.05, 0.02, -0.25, 0.65, v(-0.5, 1.6, -6.8),
                  v(-6.0, -2.0, -20.0)),
          hit(0.64, 0.0, -0.60, 0.45, 0.16, 0.16, -0.25, 0.65, v(-1.0, 5.4, -6.7)),
          k(0.70, 1.92, 0.0, -0.60, 1.46, 0.17, 0.22, -0.25, 0.65, v(0.1, 6.7, -6.1),
                  v(9.0, 13.0, -18.0)),
          OUT },
        { at(0, OUT),
          k(0.16, 3.40, 0.0, -0.20, 2.90, 0.10, 0.27, -0.25, 0.65, v(0.1, 5.7, -6.1),
                  v(14.0, 11.0, -24.0)),
          k(0.38, 5.40, 0.0, -0.06, 5.20, 0.06, 0.32, -0.25, 0.65, v(-0.5, 5.8, -6.1),
                  v(-6.0, 10.0, -19.0)),
          hit(6.9231853, 0.0, -0.06, 6.7331853, 0.16, 0.38, -0.25, 0.65,
                  v(-1.0, 6.0, -6.7)),
          k(0.70, 8.10, 0.0, -0.06, 7.74, 0.17, 0.42, -0.25, 0.65, v(0.1, 5.7, -6.1),
                  v(9.0, 10.0, -18.0)),
          SPIN_OUT },
        { at(0, SPIN_OUT),
          k(0.20, 5.62, 0.0, -0.06, 5.62, 0.04, 0.43, -0.25, 0.65, v(-0.3, 5.6, -6.1),
                  v(-5.0, 9.0, -17.0)),
          k(0.38, 5.42, 0.0, -0.06, 5.42, 0.07, 0.46, -0.25, 0.65, v(-0.5, 5.8, -6.1),
                  v(-6.0, 10.0, -17.0)),
          hit(6.9231853, 0.0, -0.06, 6.7331853, 0.20, 0.56, -0.25, 0.65,
                  v(-1.0, 6.0, -6.7)),
          k(0.70, 8.20, 0.0, -0.06, 7.74, 0.18, 0.62, -0.25, 0.65, v(0.1, 5.7, -6.1),
                  v(9.0, 10.0, -18.0)),
          SWEEP_OUT },
        { at(0, SWEEP_OUT),
          k(0.08, 8.38, 0.0, -0.06, 7.80, 0.10, 0.63, -0.25, 0.65, v(0.1, 5.7, -6.1),
                  v(9.0, 10.0, -18.0)),
          flip(k(0.26, 7.14, 0.0, 0.60, 7.14, 0.02, 0.63, 0.40, -0.65,
                  v(0.1, 2.2, -7.2), v(8.0, -2.0, -20.0)), Math.PI),
          flip(k(0.38, 7.14, 0.0, 0.60, 7.14, 0.02, 0.64, 0.40, -0.65,
                  v(0.1, 2.2, -7.2), v(8.0, -2.0, -20.0)), Math.PI),
          hit(5.6431853, 0.0, 0.60, 5.8331853, 0.22, 0.76, 0.40, -0.65,
                  v(1.0, 5.5, -6.7), Math.PI),
          flip(k(0.70, 4.36, 0.0, 0.60, 4.82, 0.23, 0.82, 0.40, -0.65,
                  v(-0.2, 7.2, -6.1), v(-10.0, 15.0, -19.0)), Math.PI),
          flip(k(1.0, 4.22, 0.0, 0.60, 4.76, 0.13, 0.82, 0.40, -0.65,
                  v(-0.2, 7.2, -6.1), v(-10.0, 15.0, -19.0)), Math.PI) }
    };

    /**
     * A first-person hand midpoint at a given phase.
     */
    private record CameraKey(float time, Vector3f center) {}

    private static CameraKey c(double time, double x, double y, double z) {
        return new CameraKey((float) time, v(x, y, z));
    }

    /**
     * Each of the first three rows ends where the next one begins, and the first row starts at the
     * point cameraCenter uses for a negative cut. The phase-0.5 entry of each row comes from that
     * track's hit() key, so TRACKS must already be set.
     */
    private static final CameraKey[][] CAMERA_TRACKS = {
        { c(0, -12, 16, -10), c(0.25, 18, -5, -10), c(0.38, 18, -5, -10), contact(TRACKS[0]),
          c(0.70, -18, 14, -10), c(1, -20, 15, -9) },
        { c(0, -20, 15, -9), c(0.12, -22, 15, -6), c(0.22, 0, 27, -7), c(0.32, 20, 18, -7),
          c(0.38, 18, 4, -10), contact(TRACKS[1]), c(0.70, -18, 5, -9), c(1, -20, 6, -9) },
        { c(0, -20, 6, -9), c(0.12, -18, 22, -8), c(0.24, 18, 22, -8), c(0.38, 18, 4, -10),
          contact(TRACKS[2]), c(0.70, -20, 6, -9), c(1, -20, 6, -9) },
        { c(0, -20, 6, -9), c(0.08, -20, 6, -9), c(0.26, -18, -5, -10), c(0.38, -18, -5, -10),
          contact(TRACKS[3]), c(0.70, 18, 16, -9), c(1, 20, 16, -9) }
    };

    /**
     * Returns the camera value of the first key whose time equals CONTACT exactly. A track without
     * such a key throws while the class initialises.
     */
    private static CameraKey contact(Key[] track) {
        for (Key key : track) if (key.time == CONTACT) return new CameraKey(CONTACT, key.camera);
        throw new IllegalStateException();
    }

    /**
     * sample() passes the phase here, not raw progress. A negative cut gives the fixed rest point,
     * and floorMod wraps other cuts, so cut 5 uses row 1. The axes are split into separate arrays
     * so that FixerMotionCurve.at can interpolate each one against the key times; the arrays are
     * rebuilt on every call.
     */
    private static Vector3f cameraCenter(int cut, float progress) {
        if (cut < 0) return v(-12, 16, -10);
        CameraKey[] track = CAMERA_TRACKS[Math.floorMod(cut, CAMERA_TRACKS.length)];
        float[] t = new float[track.length];
        float[][] a = new float[3][track.length];
        for (int i = 0; i < track.length; i++) {
            t[i] = track[i].time;
            a[0][i] = track[i].center.x;
            a[1][i] = track[i].center.y;
            a[2][i] = track[i].center.z;
        }
        return v(FixerMotionCurve.at(progress, t, a[0]), FixerMotionCurve.at(progress, t, a[1]),
                FixerMotionCurve.at(progress, t, a[2]));
    }

    /**
     * Maps progress to phase in five pieces that meet without gaps. These are an eased wind-up to
     * 0.38, a quadratic speed-up to 0.50, a hold at 0.50, an eased follow-through to 0.70 and an
     * eased settle to 1. The joins at 0.38 and 0.70 fall on key times shared by all four tracks.
     * For progress 0.41, x is 0.5 and the phase is 0.38 + 0.12 × 0.25 = 0.41. Because ease clamps,
     * input below 0 gives 0 and input above 1 gives 1.
     */
    public static float phase(float progress) {
        if (progress <= 0.34f) return 0.38f * ease(progress / 0.34f);
        if (progress <= 0.48f) {
            float x = (progress - 0.34f) / 0.14f;
            return 0.38f + 0.12f * x * x;
        }
        if (progress <= 0.55f) return 0.50f;
        if (progress <= 0.72f) return 0.50f + 0.20f * ease((progress - 0.55f) / 0.17f);
        return 0.70f + 0.30f * ease((progress - 0.72f) / 0.28f);
    }

    /**
     * Interpolates one key field at the phase, using fresh time and value arrays on each call. Key
     * times rise from 0 to 1 in every track.
     */
    private static float val(Key[] track, float phase, ToDoubleFunction<Key> value) {
        float[] t = new float[track.length], a = new float[track.length];
        for (int i = 0; i < track.length; i++) { t[i] = track[i].time; a[i] = (float) value.applyAsDouble(track[i]); }
        return FixerMotionCurve.at(phase, t, a);
    }

    /**
     * Runs val once per axis, so each call walks the track three times.
     */
    private static Vector3f vec(Key[] track, float phase, Function<Key, Vector3f> value) {
        return v(val(track, phase, k -> value.apply(k).x), val(track, phase, k -> value.apply(k).y),
                val(track, phase, k -> value.apply(k).z));
    }

    /**
     * Clamped smoothstep 3v² − 2v³: flat at 0 and 1; for example, ease(0.25) = 0.0625 × 2.5 =
     * 0.15625.
     */
    private static float ease(float value) {
        value = Math.max(0, Math.min(1, value));
        return value * value * (3 - 2 * value);
    }

    /**
     * Gives 0 before start and 1 after end, eased in between; start and end must differ.
     */
    private static float win(float value, float start, float end) {
        return ease((value - start) / (end - start));
    }

    /**
     * Moves target in place along its line from the shoulder, so that its distance lies between
     * the bend-limit reach and nearly full extension. inner is the law-of-cosines distance for
     * segments upper and lower bent by FixerRig.MAX_BEND, and the bounds add 0.02 and subtract
     * 0.03 as margins. With third-person arms of 4 and 6, the outer bound is 9.97. A target
     * sitting on the shoulder gets direction (0, 1, 0).
     */
    private static void reachable(Vector3f target, Vector3f shoulder, float upper, float lower) {
        Vector3f offset = new Vector3f(target).sub(shoulder);
        float length = offset.length();
        float inner = (float) Math.sqrt(upper * upper + lower * lower
                + 2.0f * upper * lower * Math.cos(FixerRig.MAX_BEND));
        if (length < 1e-6) offset.set(0, 1, 0);
        else offset.div(length);
        target.set(shoulder).add(offset.mul(Math.max(inner + 0.02f, Math.min(upper + lower - 0.03f, length))));
    }

    public static Frame sample(int cut, float progress, boolean firstPerson) {
        progress = Math.max(0, Math.min(1, progress));
        float phase = phase(progress);
        // A negative cut gets a two-key track built from REST, so every value stays at the rest
        // pose; other cuts wrap with floorMod.
        Key[] track = cut < 0 ? new Key[] { REST, at(1, REST) } : TRACKS[Math.floorMod(cut, TRACKS.length)];
        float yaw = val(track, phase, k -> k.yaw), lean = val(track, phase, k -> k.lean),
                step = val(track, phase, k -> k.step), grip = val(track, phase, k -> k.grip),
                span = val(track, phase, k -> k.span);
        Quaternionf rotation = orientation(val(track, phase, k -> k.sweep), val(track, phase, k -> k.pitch),
                val(track, phase, k -> k.roll)).rotateX(val(track, phase, k -> k.flip));
        // The third-person chest matrix applies Ry(yaw)·Rx(lean), because root's hipYaw and
        // chest's yaw − hipYaw add up. Multiplying by its inverse cancels that, so the blade keeps
        // the track's orientation in root space.
        Quaternionf display = firstPerson ? cameraOrientation(rotation)
                : new Quaternionf().rotationY(yaw).rotateX(lean).invert().mul(rotation);
        Vector3f center = firstPerson ? cameraCenter(cut, phase) : vec(track, phase, k -> k.center);
        // span3 runs from the right grip to the left one along the blade's local y, in the units
        // weapon() scales by. A negative span points it the other way.
        Vector3f span3 = display.transform(v(0, span * 16.0f * (firstPerson ? CAMERA_SCALE : 1.0f), 0));
        Vector3f right = new Vector3f(center).sub(new Vector3f(span3).mul(0.5f));
        Vector3f rs = firstPerson ? v(-6, 7, 1) : v(-6, 2, 0), ls = firstPerson ? v(6, 7, 1) : v(6, 2, 0);
        float upper = firstPerson ? 10 : 4, lower = firstPerson ? 9 : 6;
        // Alternate both hand constraints until the two grips settle within arm reach.
        for (int i = 0; i < 320; i++) {
            // Each pass clamps one hand and rebuilds the other from span3, so the two hands stay
            // exactly span3 apart. In third person, the z cap keeps both right.z and right.z +
            // span3.z at -3.65 or below.
            reachable(right, rs, upper, lower);
            Vector3f left = new Vector3f(right).add(span3);
            reachable(left, ls, upper, lower);
            right.set(left).sub(span3);
            if (!firstPerson) right.z = Math.min(right.z, Math.min(-3.65f, -3.65f - span3.z));
        }
        // Nonzero only for cut 3 in third person. It rises over phase 0–0.07 and falls over
        // 0.27–0.37, so it stays at 1 across the flip keys at 0.08 and 0.26. At phase 0.32 it is 1
        // × (1 − 0.5) = 0.5.
        float handOff = cut == 3 && !firstPerson ? win(phase, 0f, 0.07f) * (1f - win(phase, 0.27f, 0.37f)) : 0f;
        if (handOff > 0) {
            Vector3f mark = firstPerson ? v(-10, 7, -14) : v(-8.6, 5.0, -5.5);
            reachable(mark, rs, upper, lower);
            // A blend between two reachable points can leave the reach band, so the hand is
            // clamped again afterwards.
            right.lerp(mark, handOff);
            reachable(right, rs, upper, lower);
        }

        Vector3f left = new Vector3f(right).add(span3);
        if (handOff > 0) {
            // While handOff is above 0, the left hand drops the span3 offset and blends toward its
            // own fixed point.
            left.lerp(firstPerson ? v(10, 16, -9) : v(6, 7, -3), handOff);
            reachable(left, ls, upper, lower);
        }

        // Each arm is solved from its shoulder and hand target, with a per-view direction vector
        // and the two segment lengths.
        FixerRig.Arm armRight = FixerRig.solve(rs, right,
                firstPerson ? v(-1, 3, -1.5) : v(-0.9, 1, -0.3), upper, lower);
        FixerRig.Arm armLeft = FixerRig.solve(ls, left,
                firstPerson ? v(1, 3, -1.5) : v(0.9, 1, -0.3), upper, lower);

        // Fades the body offsets in over phase 0–0.2 of cut 0 and out from 0.79 in cut 3. Rest
        // gives 0 and other cuts give 1.
        float weight = cut < 0 ? 0 : (cut == 0 ? win(phase, 0, 0.20f) : (cut == 3 ? 1 - win(phase, 0.79f, 1f) : 1));
        // With full weight, drop peaks at 0.14 at phase 0.5.
        float drop = (0.10f + 0.04f * (float) Math.sin(Math.PI * phase)) * weight;
        float side = 0.09f * (float) Math.sin(yaw) * weight;
        // Uses raw progress rather than phase, and is nonzero only for cut 1 in third person.
        float viewShift = cut == 1 && !firstPerson
                ? win(progress, 0.05f, 0.14f) * (1 - win(progress, 0.28f, 0.40f)) : 0;
        // The left tool gets its own copy of display, and the last rig argument is true only while
        // handOff is effectively 0. For yaw 1.52, hipYaw is about 1.52 − 0.42 × 0.9987 ≈ 1.10,
        // leaving about 0.42 for the chest.
        return new Frame(new FixerRig.Frame(new FixerRig.Tool(right, display),
                        new FixerRig.Tool(left, new Quaternionf(display)), armRight, armLeft, handOff < 1e-5f),
                yaw, yaw - 0.42f * (float) Math.sin(yaw), lean, step, side, drop, grip, span, progress, viewShift);
    }

    /**
     * In third person, offsets the body by side, drop and step, flips y and z in the scale, and
     * turns the hips by hipYaw about a pivot 12 units up. First person flips x and y at 1/16 scale
     * and nudges by viewShift.
     */
    public static Matrix4f root(Frame pose, boolean firstPerson) {
        return firstPerson
                ? new Matrix4f().translate(0.65f * pose.viewShift, -0.40f * pose.viewShift, -0.35f * pose.viewShift)
                        .scale(-0.0625f, -0.0625f, 0.0625f)
                : new Matrix4f().translate(pose.side, 1.4071876f - pose.drop, pose.step)
                        .scale(0.0585937500f, -0.0585937500f, -0.0585937500f)
                        .translate(0, 12, 0).rotateY(pose.hipYaw).translate(0, -12, 0);
    }

    /**
     * Adds yaw − hipYaw and lean about the same pivot, so hips and chest together turn by yaw.
     */
    public static Matrix4f chest(Frame pose, boolean firstPerson) {
        return firstPerson ? root(pose, true)
                : new Matrix4f(root(pose, false)).translate(0, 12, 0).rotateY(pose.yaw - pose.hipYaw)
                        .rotateX(pose.lean).translate(0, -12, 0);
    }

    /**
     * Local weapon point (0, grip, 0) lands on the main hand, and one local unit spans 16 chest
     * units, times CAMERA_SCALE in first person.
     */
    public static Matrix4f weapon(Frame pose, boolean firstPerson) {
        return new Matrix4f(chest(pose, firstPerson)).translate(pose.rig.main().position())
                .rotate(pose.rig.main().rotation())
                .scale(16.0f * (firstPerson ? CAMERA_SCALE : 1.0f)).translate(0, -pose.grip, 0);
    }

    public static Vector3f point(int cut, float progress, boolean firstPerson, Vector3f local) {
        // Samples a fresh frame, so each call repeats the reach loop. The local vector is copied,
        // not changed.
        return weapon(sample(cut, progress, firstPerson), firstPerson).transformPosition(new Vector3f(local));
    }

    public static float headTurn(Frame pose) {
        // Turns the head against the body yaw, by at most 1.1 radians either way.
        return -1.1f * (float) Math.sin(pose.yaw);
    }

    /**
     * Returns a position in the space root() maps into. The foot offset is turned about the
     * vertical axis by hipYaw eased back by 0.15 sin(hipYaw), then moved by side and step. A sin²
     * bump lifts the right foot during phase 0.04–0.42 and the left during 0.52–0.90, peaking at
     * 0.045. At phase 0.23 the right window gives ease(0.5) = 0.5, so the right foot is at that
     * peak.
     */
    public static Vector3f foot(int cut, float progress, boolean left) {
        float phase = phase(Math.max(0, Math.min(1, progress)));
        Frame pose = sample(cut, progress, false);
        float body = pose.hipYaw - 0.15f * (float) Math.sin(pose.hipYaw);
        float x = left ? 0.2f : -0.2f, z = left ? -0.07f : 0.10f;
        float lift = cut < 0 ? 0 : (float) Math.pow(Math.sin(Math.PI *
                        win(phase, left ? 0.52f : 0.04f, left ? 0.90f : 0.42f)), 2) * 0.045f;
        return v(pose.side + x * Math.cos(body) - z * Math.sin(body), 0.007 + lift,
                pose.step + x * Math.sin(body) + z * Math.cos(body));
    }

    public static FixerRig.Arm leg(Frame pose, int cut, float progress, boolean left) {
        // Brings the foot into model space through the inverse third-person root. foot() samples
        // its own frame, so pose should come from sample(cut, progress, false) with the same
        // arguments.
        Vector3f foot = new Matrix4f(root(pose, false)).invert().transformPosition(foot(cut, progress, left));
        // Solves a two-segment leg of lengths 6 and 6 from a hip at (±2, 12, 0).
        return FixerRig.solve(v(left ? 2 : -2, 12, 0), foot, v(0, 0.1, -1), 6, 6);
    }

    /**
     * All members are static; no instances are made.
     */
    private ReaperScytheMotion() {}
}

/*
 * Produces the pickaxe transform for a looping swing from ten keyframes over t in [0, 1]. sample
 * clamps progress, interpolates each grip coordinate and each angle separately through
 * FixerMotionCurve.at, and returns translate(grip), then rotation, then scale 0.66. A negative
 * stage pins t to 0, and since the first and last keys match, t of 0 and t of 1 give the same
 * pose.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.function.ToDoubleFunction;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MinerPickaxeCamera {
    private static final float SCALE = .66f; private record Key(float t, float heading, float pitch, float roll, Vector3f grip) {}
    /**
     * The x and y columns are unit length with zero dot product (sh·sp·cp − sp·cp + ch·sp·cp = 0),
     * so the basis is orthonormal. z is x × y, and the result is then turned 180° about Y, with
     * roll applied as a last Y rotation.
     */
    private static Quaternionf rotation(double heading, double pitch, double roll) { double headingRadians = Math.toRadians(heading), pitchRadians = Math.toRadians(pitch); Vector3f y = MinerPickaxeMesh.v(Math.sin(headingRadians) * Math.sin(pitchRadians), Math.cos(pitchRadians), Math.cos(headingRadians) * Math.sin(pitchRadians)), x = MinerPickaxeMesh.v(Math.sin(headingRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(headingRadians) * Math.cos(pitchRadians)); Vector3f z = new Vector3f(x).cross(y).normalize(); Quaternionf q = new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z)); return new Quaternionf().rotationY((float) Math.PI).mul(q).rotateY((float) Math.toRadians(roll)); }
    /**
     * A null grip is solved so that the scaled, rotated tip lands at (0, 0, -2.3), which gives
     * grip = -tip + (0, 0, -2.3).
     */
    private static Key key(double t, double h, double p, double r, Vector3f grip) { if (grip == null) { Vector3f tip = rotation(h, p, r).transform(new Vector3f(MinerPickaxeMesh.TIP).mul(SCALE)); grip = MinerPickaxeMesh.v(-tip.x(), -tip.y(), -2.3 - tip.z()); } return new Key((float) t, (float) h, (float) p, (float) r, grip); }
    /**
     * The repeated pairs at 0.34/0.41 and 0.70/0.76 hold the pose still between them, and times
     * ascend through the list.
     */
    private static final Key[] KEYS = {
            key(0.00,   55,  -12, -10, MinerPickaxeMesh.v( 0.84, -0.72, -1.20)),
            key(0.16,   60,  -35,  -5, MinerPickaxeMesh.v( 0.88, -0.48, -1.15)),
            key(0.34,   50,  -92,   0, MinerPickaxeMesh.v( 0.76,  0.35, -0.95)),
            key(0.41,   50,  -92,   0, MinerPickaxeMesh.v( 0.76,  0.35, -0.95)),
            key(0.50,   55,  -12,   0, MinerPickaxeMesh.v( 0.94, -0.20, -1.25)),
            key(0.59,   55,   45,   0, null),
            key(0.70,   58,   75,   0, MinerPickaxeMesh.v( 1.10, -0.75, -1.25)),
            key(0.76,   58,   75,   0, MinerPickaxeMesh.v( 1.10, -0.75, -1.25)),
            key(0.88,   55,   -4,  -8, MinerPickaxeMesh.v( 0.92, -0.75, -1.24)),
            key(1.00,   55,  -12, -10, MinerPickaxeMesh.v( 0.84, -0.72, -1.20))};
    /**
     * Copies one channel of every key into fresh arrays on each call, so a single sample call
     * builds six pairs of arrays.
     */
    private static float at(float t, ToDoubleFunction<Key> value) { float[] times = new float[KEYS.length], values = new float[KEYS.length]; for (int i = 0; i < KEYS.length; i++) { times[i] = KEYS[i].t; values[i] = (float) value.applyAsDouble(KEYS[i]); } return FixerMotionCurve.at(t, times, values); }
    public static Matrix4f sample(int stage, float progress) { float t = stage < 0 ? 0 : Math.max(0, Math.min(1, progress)); Vector3f grip = MinerPickaxeMesh.v(at(t, k -> k.grip.x), at(t, k -> k.grip.y), at(t, k -> k.grip.z)); return new Matrix4f().translate(grip).rotate(rotation(at(t, Key::heading), at(t, Key::pitch), at(t, Key::roll))).scale(SCALE); }
    private MinerPickaxeCamera() {}
}

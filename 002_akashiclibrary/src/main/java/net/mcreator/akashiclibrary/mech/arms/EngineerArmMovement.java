/*
 * Turns player movement input into per-tick arm motion and then smooths it across ticks. Input
 * normalises the stick values. solve and ceiling pick a Motion for wall, ground or ceiling
 * holding, using yaw to rotate forward and strafe into world x and z. A SurfaceDrive or
 * GroundDrive instance then rate-limits that motion tick by tick, each keeping its own last tick
 * and previous output. A Motion in mode NONE means no support; SurfaceDrive resets on it and
 * GroundDrive passes it through.
 */
package net.mcreator.akashiclibrary.mech.arms;

/** Movement solving for the engineer arms on ground, walls and ceilings. */
public final class EngineerArmMovement {
    private EngineerArmMovement() {}

    public static final double GROUND_SPEED = 0.5;
    public static final double WALL_STRAFE_SPEED = 0.25;
    public static final double CLIMB_SPEED = 0.32;
    public static final double HOVER_HEIGHT = 0.65;

    public enum Mode { NONE, GROUND, WALL, CEILING, MANTLE }
    public record Input(double forward, double strafe, boolean jump, boolean descend) {
        /**
         * Rejects NaN or infinite forward and strafe, then divides both by their combined length
         * when it exceeds 1. So (1, 1) becomes about (0.707, 0.707), while (0.3, 0.4) stays as
         * given; jump and descend pass through untouched.
         */
        public Input {
            if (!Double.isFinite(forward) || !Double.isFinite(strafe)) {
                throw new IllegalArgumentException("Non-finite movement input");
            }
            double scale = Math.max(1, Math.hypot(forward, strafe));
            forward /= scale;
            strafe /= scale;
        }

        public static Input idle() { return new Input(0, 0, false, false); }
    }

    public record Motion(Mode mode, double x, double y, double z) {
        public boolean supported() { return mode != Mode.NONE; }
    }

    /** Steers along the ceiling and pulls the head gap towards 0.55. */
    public static Motion ceiling(Input input, double headGap, double yaw) {
        // A null input or any non-finite number returns NONE. Otherwise world x and z are the
        // input rotated by yaw: with yaw 0, forward 1 gives (0, 0.32); with yaw 90 it gives
        // (-0.32, 0). Vertical is (headGap - 0.55) * 0.3 clamped to ±0.18, so a gap of 0.85 yields
        // 0.09 and a gap of 1.2 hits the 0.18 cap.
        if (input == null || !Double.isFinite(headGap) || !Double.isFinite(yaw)) return none();
        double angle = Math.toRadians(yaw), c = Math.cos(angle), s = Math.sin(angle);
        return new Motion(Mode.CEILING,
                (input.strafe() * c - input.forward() * s) * CLIMB_SPEED,
                Math.max(-0.18, Math.min(0.18, (headGap - 0.55) * 0.3)),
                (input.forward() * c + input.strafe() * s) * CLIMB_SPEED);
    }

    /** Bounds every frame's translation as well as its speed. */
    public static final class SurfaceDrive {
        private long last = Long.MIN_VALUE;
        private Motion output = none();

        public Motion advance(long tick, Motion desired, boolean jump) {
            // An unsupported target resets first, so the returned output is NONE and the next
            // supported tick ramps up from zero.
            if (!desired.supported()) { reset(); return output; }
            // Repeated calls within one tick return the cached output without stepping again.
            if (tick == last) return output;
            // A tick earlier than the last one, or more than three ticks after it, drops the
            // smoothed state so a stale output is not resumed.
            if (tick < last || last != Long.MIN_VALUE && tick - last > 3) reset();
            last = tick;
            double dx = desired.x() - output.x(), dz = desired.z() - output.z();
            double distance = Math.hypot(dx, dz);
            // Horizontal output moves straight toward desired by at most 0.065 per tick, or 0.10
            // when desired is near zero so stopping is quicker. From rest to desired (0.5, 0)
            // takes eight ticks: seven steps of 0.065, then 0.045.
            double rate = Math.hypot(desired.x(), desired.z()) < 0.001 ? 0.10 : 0.065;
            double t = distance > rate ? rate / distance : 1;
            // Without jump, y changes by at most 0.08 per tick toward desired; with jump it takes
            // desired.y at once.
            double y = jump ? desired.y() : output.y() + Math.max(-0.08, Math.min(0.08, desired.y() - output.y()));
            output = new Motion(desired.mode(), output.x() + dx * t, y, output.z() + dz * t);
            return output;
        }

        public double x() { return output.x(); }
        public double z() { return output.z(); }
        public void reset() { last = Long.MIN_VALUE; output = none(); }
    }

    /**
     * Solves wall-hold or grounded hover motion.
     *
     * @param groundGap distance to the floor
     */
    public static Motion solve(Input input, int movementMask, boolean available,
                               boolean groundPair, boolean wallPair, double groundGap,
                               double yaw, double wallNormalX, double wallNormalZ) {
        // Anything but a non-null input, a mask of exactly 0xf0, availability and finite numbers
        // returns NONE.
        if (input == null || movementMask != 0xf0 || !available || !Double.isFinite(groundGap)
                || !Double.isFinite(yaw) || !Double.isFinite(wallNormalX)
                || !Double.isFinite(wallNormalZ)) {
            return none();
        }
        double normalLength = Math.hypot(wallNormalX, wallNormalZ);
        // Wall holding wins over ground when both pairs are present. The normal need only be
        // longer than 0.9, since it is renormalised. Vertical favours descend, then jump, else
        // forward. Sideways motion runs along the tangent (-nz, nx), so a normal of (1, 0) with
        // strafe 1 gives (0, 0.25).
        if (wallPair && normalLength > 0.9) {
            double vertical = input.descend() ? -CLIMB_SPEED
                    : input.jump() ? CLIMB_SPEED : input.forward() * CLIMB_SPEED;
            double nx = wallNormalX / normalLength, nz = wallNormalZ / normalLength;
            return new Motion(Mode.WALL, -nz * input.strafe() * WALL_STRAFE_SPEED, vertical,
                    nx * input.strafe() * WALL_STRAFE_SPEED);
        }
        // With no wall hold and no ground pair, there is no support.
        if (!groundPair) return none();
        double angle = Math.toRadians(yaw), c = Math.cos(angle), s = Math.sin(angle);
        // Steers toward HOVER_HEIGHT, or toward 0 while descending, at 0.35 of the gap error
        // clamped to ±0.16. A gap of 0.25 gives 0.14, and a gap of 1.0 gives -0.1225. Jump then
        // overrides this with 0.42, beyond that clamp.
        double vertical = Math.max(-0.16, Math.min(0.16,
                ((input.descend() ? 0.0 : HOVER_HEIGHT) - groundGap) * 0.35));
        if (input.jump()) vertical = 0.42;
        return new Motion(Mode.GROUND,
                (input.strafe() * c - input.forward() * s) * GROUND_SPEED, vertical,
                (input.forward() * c + input.strafe() * s) * GROUND_SPEED);
    }

    /** Bounds the per-tick change of horizontal ground motion. */
    public static final class GroundDrive {
        private double x, z;
        private long last = Long.MIN_VALUE;
        private Motion output = none();

        public Motion advance(long tick, Motion desired) {
            // Any non-GROUND motion passes through unchanged and zeroes the ramp, so re-entering
            // ground mode starts from rest; the tick is still recorded.
            if (desired.mode() != Mode.GROUND) { x = 0; z = 0; last = tick; output = desired; return desired; }
            if (tick == last) return output;
            // Gaps of more than two ticks reset here, one tick fewer than SurfaceDrive allows.
            // Unlike SurfaceDrive, y passes through unsmoothed.
            if (tick < last || last != Long.MIN_VALUE && tick - last > 2) reset();
            last = tick;
            double dx = desired.x() - x, dz = desired.z() - z;
            double distance = Math.hypot(dx, dz);
            double limit = Math.hypot(desired.x(), desired.z()) < 0.001 ? 0.10 : 0.065;
            if (distance <= limit) { x = desired.x(); z = desired.z(); }
            else { x += dx / distance * limit; z += dz / distance * limit; }
            output = new Motion(Mode.GROUND, x, desired.y(), z);
            return output;
        }

        public double x() { return x; }
        public double z() { return z; }
        public void reset() { x = 0; z = 0; last = Long.MIN_VALUE; output = none(); }
    }

    /**
     * A fresh NONE motion at the origin, used as the idle output of both drives.
     */
    private static Motion none() { return new Motion(Mode.NONE, 0, 0, 0); }
}

/*
 * Constants and pure helpers that set the time stop's radius, timing and cooldown.
 */
package net.mcreator.akashiclibrary.clockmaker;

public final class ClockmakerTimeStopSpec {
    public static final double RADIUS = 16.0;
    public static final int DURATION_TICKS = 160;
    public static final int COOLDOWN_TICKS = 600;
    public static final int WINDUP_TICKS = 12;
    public static final int CAST_POSE_TICKS = 30;
    public static final int VISUAL_TICKS = DURATION_TICKS + 36;

    public static boolean inRange(double dx, double dy, double dz) {
        // Rejects non-finite offsets and compares squared distances: (10,10,5) gives 225, which is
        // within 256.
        return Double.isFinite(dx) && Double.isFinite(dy) && Double.isFinite(dz) && dx * dx + dy * dy + dz * dz <= RADIUS * RADIUS;
    }

    public static boolean frozenAt(long elapsedTicks) {
        return elapsedTicks >= 0 && elapsedTicks < DURATION_TICKS;
    }

    public static int cooldownRemaining(long elapsedTicks) {
        // A negative elapsed value counts as 0. After 100 ticks, 500 remain.
        return (int) Math.max(0, COOLDOWN_TICKS - Math.max(0, elapsedTicks));
    }

    private ClockmakerTimeStopSpec() {}
}

/*
 * Holds the shared constants and the pure maths for the boulder: the ring of fragments, flight
 * time from distance, and a launch velocity that reaches the target after a set number of ticks.
 */
package net.mcreator.akashiclibrary.boss.aether;

public final class SliderBoulderRules {
    public static final double GRAVITY = 0.035;
    public static final double RADIUS = 0.55;
    public static final double BLAST_RADIUS = 1.6;
    public static final double FRAGMENT_RADIUS = 0.22;
    public static final double FRAGMENT_RANGE = 4.8;
    public static final int LIFETIME = 80;
    public static final int FRAGMENTS = 8;
    public static final int FRAGMENT_TICKS = 18;

    private SliderBoulderRules() {
    }

    public record V(double x, double y, double z) {
    }

    public static V fragmentOffset(int index) {
        // Eight fragments put the ring positions 45 degrees apart, each 0.35 from the centre and
        // 0.10 above it.
        double angle = Math.PI * 2.0 * index / FRAGMENTS;
        return new V(Math.cos(angle) * 0.35, 0.10, Math.sin(angle) * 0.35);
    }

    public static V fragmentVelocity(int index) {
        double angle = Math.PI * 2.0 * index / FRAGMENTS;
        double speed = 0.24722222222222223;
        return new V(
                Math.cos(angle) * speed,
                0.27361111111111114,
                Math.sin(angle) * speed);
    }

    public static int flightTicks(double distance) {
        // The result is held between 6 and 28 ticks: a distance of 3 gives 6, and 30 gives 28.
        return Math.max(6, Math.min(28, (int) Math.ceil(distance / 0.9)));
    }

    // Ballistic launch that lands on the target after the given ticks under GRAVITY.
    public static V velocity(V start, V target, int ticks) {
        if (ticks < 1) {
            throw new IllegalArgumentException("ticks");
        }
        // Start (0,0,0), target (9,0,0), 10 ticks: vx 0.9, vy 0.035 * 9 / 2 = 0.1575, which
        // returns y to 0 after 10 steps of move-then-gravity.
        return new V(
                (target.x - start.x) / ticks,
                (target.y - start.y) / ticks + GRAVITY * (ticks - 1) / 2.0,
                (target.z - start.z) / ticks);
    }
}

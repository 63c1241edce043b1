package net.mcreator.akashiclibrary.breath;

/**
 * Pure charge rules for dragon-head breath. No block or world access happens here.
 */
public final class DragonHeadBreathRules {
    public static final int MAX = 8, SECONDS = 5;

    public static State step(int ready, int progress, boolean powered) {
        ready = Math.max(0, Math.min(MAX, ready));
        if (!powered || ready == MAX) return new State(ready, 0);
        // Progress is clamped to 0..4 before counting. Example: ready 2, progress 4, powered gives
        // 5, so State(3, 0). Being unpowered or full resets progress to 0.
        progress = Math.max(0, Math.min(SECONDS - 1, progress)) + 1;
        return progress == SECONDS ? new State(ready + 1, 0) : new State(ready, progress);
    }

    /**
     * Power is needed both to charge and to harvest.
     */
    public static boolean canHarvest(boolean powered, int ready) { return powered && ready > 0; }

    public static double[] direction(int rotation) {
        // Sixteen steps of 22.5°; rotation 0 gives (0, 0, 1), rotation 4 gives (-1, 0, 0).
        double angle = (rotation & 15) * Math.PI / 8.0;
        return new double[]{-Math.sin(angle), 0, Math.cos(angle)};
    }

    public record State(int ready, int progress) {}
}

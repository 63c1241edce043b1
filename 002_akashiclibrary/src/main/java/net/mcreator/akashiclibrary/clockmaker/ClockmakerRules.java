/*
 * Fixed tuning values and small pure formulas for the clockmaker's attack stages; nothing here
 * holds state.
 */
package net.mcreator.akashiclibrary.clockmaker;

import net.mcreator.akashiclibrary.combat.AttackCadence;

public final class ClockmakerRules {
    public static final int CLASS = 21;
    public static final double BASIC = 1.0;
    public static final double CROSS = 0.60;
    public static final double HOUR = 0.40;
    public static final double REACH = 3.60;
    public static final double ACQUIRE = 32.0;
    public static final double RETAIN = 40.0;
    public static final double FLIGHT_STEP = 1.15;
    public static final int HOUR_SWING_TICKS = 10;
    public static int interval(double speed) { return AttackCadence.interval(speed, 20.0, Integer.MAX_VALUE); }
    public static float phaseStart(int stage) { return stage == 1 ? 1.12F : stage == 2 ? 2.03F : 0.0F; }
    public static float phaseEnd(int stage) { return stage == 1 ? 2.03F : stage == 2 ? 3.00F : 1.12F; }
    /**
     * Gives the impact point as a fraction of its stage window: stage 0 gives 0.73 / 1.12 ≈ 0.65,
     * stage 1 gives 0.53 / 0.91 ≈ 0.58, and stage 2 gives 0.70 / 0.97 ≈ 0.72.
     */
    public static float impactProgress(int stage) {
        float t = stage == 1 ? 1.65F : stage == 2 ? 2.73F : 0.73F;
        return (t - phaseStart(stage)) / (phaseEnd(stage) - phaseStart(stage));
    }
    /**
     * Negative stats count as zero, and the sum is taken as a long so it cannot overflow; tech 50
     * with spirit 100 gives 1.3.
     */
    public static double statMultiplier(int tech, int spirit) { return 1.0 + 0.002 * ((long) Math.max(0, tech) + Math.max(0, spirit)); }
    /**
     * Stage 2 uses both hands, stage 1 only the left, and every other stage only the right.
     */
    public static boolean activeHand(int stage, boolean left) { return stage == 2 || (stage == 1) == left; }
    private ClockmakerRules() {}
}

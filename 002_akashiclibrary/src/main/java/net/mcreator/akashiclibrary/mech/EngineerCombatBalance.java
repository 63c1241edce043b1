/*
 * Pure arithmetic that turns gun and melee throughput into mech output damage. sustainedGunDps
 * turns per-shot figures into a rate, outputDps and birdOutputDps weight and scale the two rates,
 * and boundedOutputDps caps output by a supplied ceiling. pulse converts a rate into damage per
 * tick interval. Non-finite inputs give 0, and results stay non-negative.
 */
package net.mcreator.akashiclibrary.mech;

public final class EngineerCombatBalance {
    public static final double GUN_SHARE = 0.7;
    public static final double MELEE_SHARE = 0.3;
    public static final double TECH_PER_POINT = 0.0005;
    public static final double FUTURE_MULTIPLIER = 1.35;
    public static final double ARMOR_IGNORE = 0.25;
    public static final double BIRD_GUN_SHARE = 0.8;
    public static final double BIRD_MELEE_SHARE = 0.5;
    public static final double BIRD_TECH_PER_POINT = 0.001;

    public static double birdOutputDps(double gunDps, double meleeDps, long tech) {
        if (!Double.isFinite(gunDps) || !Double.isFinite(meleeDps))
            return 0.0;
        // Example: gun 100, melee 50 and tech 1000 give (80 + 25) × 2.0 = 210.
        double result = (Math.max(0.0, gunDps) * BIRD_GUN_SHARE + Math.max(0.0, meleeDps) * BIRD_MELEE_SHARE)
            * (1.0 + Math.max(0L, tech) * BIRD_TECH_PER_POINT);
        return Double.isFinite(result) ? Math.min(Float.MAX_VALUE, Math.max(0.0, result)) : 0.0;
    }

    public static double sustainedGunDps(double shotDamage,
                                         int magazine,
                                         double cycleSeconds,
                                         double reloadSeconds) {
        if (!Double.isFinite(shotDamage) || shotDamage <= 0.0 || magazine <= 0
                || !Double.isFinite(cycleSeconds) || cycleSeconds <= 0.0
                || !Double.isFinite(reloadSeconds) || reloadSeconds < 0.0)
            return 0.0;
        // Example: 10 damage, 30 rounds, 0.1 s per shot and a 2 s reload give 300 / 5 = 60 per
        // second.
        double result = shotDamage * magazine / (magazine * cycleSeconds + reloadSeconds);
        return Double.isFinite(result) ? Math.max(0.0, result) : 0.0;
    }

    public static double outputDps(double gunDps, double meleeDps, long tech, boolean future) {
        if (!Double.isFinite(gunDps) || !Double.isFinite(meleeDps))
            return 0.0;
        // Example: gun 100, melee 50 and tech 1000 give (70 + 15) × 1.5 = 127.5, or 172.125 with
        // future.
        double result = (Math.max(0.0, gunDps) * GUN_SHARE + Math.max(0.0, meleeDps) * MELEE_SHARE)
            * (1.0 + Math.max(0L, tech) * TECH_PER_POINT) * (future ? FUTURE_MULTIPLIER : 1.0);
        return Double.isFinite(result) ? Math.min(Float.MAX_VALUE, Math.max(0.0, result)) : 0.0;
    }

    public static double boundedOutputDps(double gunDps,
                                          double meleeDps,
                                          long tech,
                                          boolean future,
                                          double previousNuclearDps) {
        if (!Double.isFinite(previousNuclearDps) || previousNuclearDps < 0.0)
            return 0.0;
        // The cap applies to the non-future output, and the future multiplier comes after capping,
        // so future output can exceed the ceiling by up to 1.35 times.
        return Math.min(outputDps(gunDps, meleeDps, tech, false), previousNuclearDps)
            * (future ? FUTURE_MULTIPLIER : 1.0);
    }

    public static double pulse(double totalDps, int intervalTicks) {
        return intervalTicks <= 0 || !Double.isFinite(totalDps)
            ? 0.0 : Math.max(0.0, totalDps) * intervalTicks / 20.0;
    }

    private EngineerCombatBalance() {}
}

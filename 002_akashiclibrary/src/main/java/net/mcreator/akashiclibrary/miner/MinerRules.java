/*
 * Holds the tuning constants and formulas shared by the miner code. The DELAY value sets the lag
 * used by MinerEchoQueue and MinerShadowPresence.
 */
package net.mcreator.akashiclibrary.miner;

import net.mcreator.akashiclibrary.combat.AttackCadence;

public final class MinerRules {
    public static final int CLASS = 22;
    public static final int DELAY = 20;
    public static final int CHARGE_TICKS = 60;
    public static final int SLAM_COOLDOWN = 300;

    public static final int BASIC = 0;
    public static final int UPPER = 1;
    public static final int SPIN = 2;
    public static final int CHARGE = 3;
    public static final int SLAM = 4;

    public static final double BASIC_DAMAGE = 1.0;
    public static final double UPPER_DAMAGE = 1.0;
    public static final double SPIN_DAMAGE = 0.8;
    public static final double SHOT_DAMAGE = 2.0;
    public static final double BLAST_DAMAGE = 8.0;

    public static final int UPPER_MANA = 8;
    public static final int SPIN_MANA = 12;
    public static final int SLAM_MANA = 30;

    public static double statMultiplier(int str, int luk) {
        // Negative stats count as zero, and the long cast keeps the sum from overflowing int; for
        // example, str 100 and luk 50 give 1 + 0.002 × 150 = 1.3.
        return 1.0 + 0.002 * ((long) Math.max(0, str) + Math.max(0, luk));
    }

    public static int interval(double speed) {
        return AttackCadence.interval(speed, 20.0, Integer.MAX_VALUE);
    }

    /**
     * Private constructor; the class holds only static members.
     */
    private MinerRules() {}
}

/*
 * Tuning constants and small pure helpers for the Seraph prayer: hover height, beam emitter
 * placement, hold window and push strength.
 */
package net.mcreator.akashiclibrary.priest;

public final class PriestSeraphRules {
    public static final float VISUAL_SCALE = 2.7F;
    public static final double EYE_Y = 3.48, EYE_Z = -0.29, RADIUS = 24.0,
            DAMAGE = 0.45, NORMAL_PUSH = 1.8, BOSS_PUSH = 0.18;
    public static final int PULSE = 5, TARGET_INTERVAL = 10, MAX_TARGETS = 3, BEAM_LIFE = 6;
    public static final float MANA_PER_PULSE = 1.5F;

    public static double eyeHeight(double ticks) { return EYE_Y + 0.06 * Math.sin(ticks * 0.065); }

    public static double[] beamOrigin(int index) {
        int slot = Math.floorMod(index, 12);
        // The slot repeats every 12 indices. Height steps through 24, 26, 28 and 30 by slot mod 4,
        // for example slot 5 gives 26. X lies within ±18 and Z within ±14.
        double angle = slot * 2.3999632297;
        return new double[] { Math.cos(angle) * 18.0, 24 + slot % 4 * 2,
                Math.sin(angle) * 14.0 };
    }

    /**
     * Requires both buttons and a current time before the hold window ends.
     */
    public static boolean held(int mask, long now, long until) { return mask == 3 && now < until; }
    public static double push(boolean boss) { return boss ? BOSS_PUSH : NORMAL_PUSH; }
    private PriestSeraphRules() {}
}

/*
 * Pure rules for priest combat: spirit-based damage scaling, a frontal-cone test for guarding, and
 * the mask rules for the two combat buttons. Input is the only stateful piece. The runtime keeps
 * one per player, feeds it each received mask with the current tick, and asks it about guard and
 * attack blocking while its lease lasts.
 */
package net.mcreator.akashiclibrary.priest;

import net.mcreator.akashiclibrary.spell.OrdinaryMagicRules;

/** Pure rules for the priest's passive guard, damage scaling and combat input. */
public final class PriestCombatRules {
    public static final double DAMAGE_PER_SPIRIT = 0.0015;
    public static final float GUARD_DAMAGE = 0.5F;
    public static final int INPUT_LEASE = 8;

    /**
     * Example: spirit 200 gives 1 + 200 × 0.0015 = 1.3, while any negative spirit is clamped to 0
     * and gives 1.0.
     */
    public static double damageMultiplier(int spirit) { return 1.0 + Math.max(0, spirit) * DAMAGE_PER_SPIRIT; }
    public static double meleeBonusPercent(boolean priest, int spirit) { return priest ? Math.max(0, spirit) * 0.15 : 0.0; }
    public static double spellMultiplier(boolean priest, int spirit, int intelligence) {
        return priest ? damageMultiplier(spirit) : OrdinaryMagicRules.intelligenceMultiplier(intelligence);
    }

    /** Dot product over XZ; equivalent to a 120 degree frontal cone without invoking trigonometry. */
    public static boolean frontal(double lookX, double lookZ, double fromX, double fromZ) {
        double length = Math.hypot(lookX, lookZ) * Math.hypot(fromX, fromZ);
        // The cosine must be at least 0.5, which is 60 degrees either side of the look direction.
        // A zero-length or overflowing vector fails the length check and yields false instead of a
        // NaN comparison.
        return Double.isFinite(length) && length > 1.0E-8 && (lookX * fromX + lookZ * fromZ) / length >= 0.5;
    }

    /**
     * Bit 1 and bit 2 are the two buttons, and 3 means both are held.
     */
    public static boolean validMask(int mask) { return mask >= 0 && mask <= 3; }

    /** Tracks the held input mask, its lease and the both-buttons chord. */
    public static final class Input {
        private int mask;
        private boolean chord;
        private long until;

        /**
         * Every valid update renews the lease to tick + 8. It returns true only for the first 3
         * after the chord was cleared. The chord stays latched through 1 or 2 and is cleared only
         * by 0, so 3 → 2 → 3 fires once.
         */
        public boolean update(int next, long tick) {
            if (!validMask(next)) return false;
            mask = next;
            until = tick + INPUT_LEASE;
            if (next == 0) { chord = false; return false; }
            if (next == 3 && !chord) { chord = true; return true; }
            return false;
        }

        /**
         * Guard needs exactly button 2 and no latched chord, so releasing from 3 to 2 does not
         * guard until a 0 clears the chord.
         */
        public boolean guard(long tick) { return tick < until && mask == 2 && !chord; }
        public boolean blocksAttack(long tick) { return tick < until && ((mask & 2) != 0 || chord); }
        public void clear() { mask = 0; chord = false; until = 0; }
    }
    private PriestCombatRules() {}
}

/*
 * Holds the shared numbers for the Halloween weapons and two pure functions built on them.
 */
package net.mcreator.akashiclibrary.boss.jack;

public final class HalloweenWeaponRules {
    public static final String GUN_ID = "akashic_halloween:candy_glock";
    public static final double UNDEAD_MULTIPLIER = 1.30;
    public static final double PISTOL_DAMAGE = 6.0;
    public static final int CLAYMORE_DAMAGE = 8;
    public static final int SCYTHE_DAMAGE = 7;
    public static final double CLAYMORE_SPEED = 1.2;
    public static final double SCYTHE_SPEED = 1.3;
    public static final int BOOK_MANA = 100;
    public static final int BOOK_SLOTS = 8;
    public static final double BOOK_REGEN = 0.15;

    /**
     * Only finite, positive damage against undead is scaled, capped at Float.MAX_VALUE. For
     * example 10 becomes 13, while NaN or 0 pass through unchanged.
     */
    public static float bonus(float damage, boolean undead) {
        return undead && Float.isFinite(damage) && damage > 0
                ? (float) Math.min(Float.MAX_VALUE, damage * UNDEAD_MULTIPLIER)
                : damage;
    }

    public static int dropIndex(int roll) {
        // floorMod keeps negative rolls in 0..3, so -1 gives 3.
        return Math.floorMod(roll, 4);
    }

    private HalloweenWeaponRules() {}
}

/*
 * Cooldowns in ticks and base damage for the angler skills, plus helpers for shared timing and
 * damage scaling.
 */
package net.mcreator.akashiclibrary.angler;

public final class AnglerSkillRules {
    public static final int THROW_COOLDOWN = 8 * 20, SPLASH_COOLDOWN = 6 * 20, ULTIMATE_COOLDOWN = 60 * 20;
    public static final float THROW = 6, SPLASH = 5, ULTIMATE_IMPACT = 1, FISH = 0.1F;

    /**
     * Pushes the shared time at least 12 ticks past now. For example, shared 100 and now 95 give
     * 107.
     */
    public static long afterReel(long shared, long now) { return Math.max(shared, now + 12L); }
    /**
     * Returns 0 unless both factors are finite and positive. The product is capped at
     * Float.MAX_VALUE.
     */
    public static float scale(double base, double skill) { return Double.isFinite(base) && base > 0 && Double.isFinite(skill) && skill > 0 ? (float) Math.min(Float.MAX_VALUE, base * skill) : 0F; }

    private AnglerSkillRules() {
    }
}

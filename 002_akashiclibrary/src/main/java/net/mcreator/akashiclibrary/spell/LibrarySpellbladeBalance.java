/*
 * Spellblade tuning: spell power maps to a capped melee multiplier, and ManaBudget turns health
 * lost into mana under a limit tracked by a LifestealWindow.
 */
package net.mcreator.akashiclibrary.spell;

import net.mcreator.akashiclibrary.combat.LifestealWindow;

public final class LibrarySpellbladeBalance {
	public static final double POWER_SHARE = 0.20D;
	public static final double MAX_MELEE_MULTIPLIER = 3.00D;
	public static final double MANA_SHARE = 0.10D;
	public static final double MANA_PER_SECOND = 0.05D;
	private LibrarySpellbladeBalance() {}

	/**
	 * Example: power 2.0 gives 1 + 0.20 × 1 = 1.2, power 11 reaches the 3.0 cap, and power −5
	 * gives −0.2, which is clamped to 0. NaN or infinite power returns 0, not the cap.
	 */
	public static double meleeMultiplier(double power) {
		if (!Double.isFinite(power)) return 0D;
		return Math.max(0D, Math.min(MAX_MELEE_MULTIPLIER,
			1D + POWER_SHARE * (power - 1D)));
	}

	public static final class ManaBudget {
		private final LifestealWindow window = new LifestealWindow();
		/**
		 * Gain is the smallest of 10% of the health lost, the room left below maximum, and maximum
		 * × 0.05 minus what the window has already used. For loss 20, mana 50, maximum 100 and
		 * used 2, that is min(2, 50, 3) = 2. Rejected input returns 0 without reserving anything.
		 */
		public float recover(long tick, float actualHpLoss, float mana, double maximum) {
			double used = window.used(tick);
			if (!Float.isFinite(actualHpLoss) || actualHpLoss <= 0F || !Float.isFinite(mana) || mana < 0F
				|| !Double.isFinite(maximum) || maximum <= mana) return 0F;
			double gain = Math.min(actualHpLoss * MANA_SHARE, Math.min(maximum - mana,
				Math.max(0D, maximum * MANA_PER_SECOND - used)));
			float after = (float) Math.min(Float.MAX_VALUE, mana + gain);
			// float rounding may overshoot the allowed gain; step back one ulp
			if ((double) after - mana > gain) after = Math.nextDown(after);
			float actual = Math.max(0F, after - mana);
			window.reserve(tick, actual); return actual;
		}
		public boolean expired(long tick) { return window.expired(tick); }
	}
}

/*
 * Pure static checks for a mana-paid reload, which runs in two steps. canSupply gates the start
 * against the rounds still missing, and canSettle then confirms the rounds actually inserted. cost
 * gives the price of a number of rounds. Nothing here reads or changes any state.
 */
package net.mcreator.akashiclibrary.spell;

/**
 * The arithmetic of a reload paid in mana: each inserted round costs its bullet damage times the
 * coefficient. A reload may start only when mana covers at least one round, and it settles only
 * when mana covers every round actually inserted.
 */
public final class LibraryAmmoReloadPolicy {
	private LibraryAmmoReloadPolicy() {
	}

	/**
	 * For example, 18 rounds of 5 damage at 0.15 cost 13.5. Negative or non-finite inputs cost
	 * nothing.
	 */
	public static double cost(int rounds, double damage, double coefficient) {
		// A negative round count is clamped to 0, so the product is 0 and the method returns 0.
		double cost = Math.max(0, rounds) * damage * coefficient;
		return Double.isFinite(cost) && cost > 0 ? cost : 0D;
	}

	/**
	 * A full magazine (needed 0) never draws on mana. Otherwise mana must cover every missing
	 * round: 18 rounds at 0.75 need 13.5 mana.
	 */
	public static boolean canSupply(int needed, double unit, float mana) {
		// A negative or non-finite unit price, or non-finite mana, refuses the start outright,
		// even when rounds are missing.
		if (needed <= 0 || !Double.isFinite(unit) || unit < 0 || !Float.isFinite(mana))
			return false;
		return mana >= needed * unit;
	}

	/**
	 * The rounds actually inserted (the chamber counted, so up to needed + 1) must be paid in
	 * full by the mana there is now; otherwise the reload is rolled back.
	 */
	public static boolean canSettle(long added, int needed, double unit, float mana) {
		// needed + 1L is computed as a long, so a needed value near Integer.MAX_VALUE cannot
		// overflow. With 18 needed, 19 added still passes and 20 does not.
		if (added <= 0 || added > needed + 1L || !Double.isFinite(unit) || unit < 0)
			return false;
		// A zero unit price settles whatever the mana, even NaN.
		return unit == 0D || Float.isFinite(mana) && mana >= added * unit;
	}
}

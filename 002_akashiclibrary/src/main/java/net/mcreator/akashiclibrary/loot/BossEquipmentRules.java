/*
 * Maps a boss entity id to rarity bounds and decides the random outcomes of its drops. minimum and
 * maximum both start from the boss's stage, looked up through VendingProgressionRules and turned
 * into an affix maximum by RewardProgression. upper and wins turn percent rolls into an upper-tier
 * grade and a pool hit.
 */
package net.mcreator.akashiclibrary.loot;

import net.mcreator.akashiclibrary.shop.VendingProgressionRules;
import net.mcreator.akashiclibrary.trial.LibraryLostCitySpawnRules;

/**
 * Rarity bounds for boss equipment, as indexes 0–4 into common, uncommon, rare, epic, mythic. A
 * boss rolls between one rarity below its stage's affix maximum and that maximum; bosses of stage
 * 12 or later get a maximum of 5, which lets them try the upper tier.
 */
public final class BossEquipmentRules {
	/**
	 * Chance in percent that each of a boss's four reward pools drops an item.
	 */
	public static final int POOL_PERCENT = 50;

	private BossEquipmentRules() {
	}

	private static int stage(String entityId) {
		return VendingProgressionRules.bossStage(entityId, false);
	}

	/**
	 * Unknown bosses (stage 0) roll common only.
	 */
	public static int minimum(String entityId) {
		// Example: an affix maximum of 3 gives a minimum of 2; a maximum of 0 stays at 0 rather
		// than -1.
		return Math.max(0, RewardProgression.affixMaximum(stage(entityId)) - 1);
	}

	public static int maximum(String entityId) {
		int stage = stage(entityId);
		// From stage 12 on, the affix maximum is ignored and 5 is returned.
		return stage >= 12 ? 5 : RewardProgression.affixMaximum(stage);
	}

	/**
	 * The Lost City is the special dimension with the higher upper-tier rates.
	 */
	public static boolean specialDimension(String dimension) {
		return LibraryLostCitySpawnRules.restrictedDimension(dimension);
	}

	/**
	 * roll is a percent in [0, 100). The rarest grade is tried first: below esoteric gives 2, below
	 * esoteric + heirloom gives 1, below all three gives 0 (artifact), and anything else -1. Rates
	 * that are negative or not finite count as 0.
	 */
	public static int upper(double roll, double artifact, double heirloom, double esoteric) {
		// The thresholds are cumulative. Example: artifact 5, heirloom 3, esoteric 1 give
		// thresholds 1, 4 and 9, so roll 0.5 gives 2, roll 2 gives 1, roll 6 gives 0, and roll 9
		// gives -1.
		double e = rate(esoteric), h = e + rate(heirloom), a = h + rate(artifact);
		return roll < e ? 2 : roll < h ? 1 : roll < a ? 0 : -1;
	}

	private static double rate(double percent) {
		return Double.isFinite(percent) && percent > 0.0D ? percent : 0.0D;
	}

	/**
	 * roll is 0–99, so POOL_PERCENT of the rolls win.
	 */
	public static boolean wins(int roll) {
		// Example: roll 49 wins, roll 50 loses.
		return roll < POOL_PERCENT;
	}
}

/*
 * Decides whether a player counts as a gambler, either from raw stat values or from the stored
 * build id when spirit is above zero.
 */
package net.mcreator.akashiclibrary.gambler;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.world.entity.player.Player;

/**
 * The gambler build (lock 8): luck makes up at least 70% of a stat total of at least 100.
 */
public final class GamblerRules {
	private GamblerRules() {
	}

	/**
	 * Negative stats fail. The total counts every stat, luck included, so 70 luck of 100 passes
	 * and 69 of 100 fails.
	 */
	public static boolean eligible(long strength, long dexterity, long intelligence, long luck, long tech) {
		// Any negative stat fails at once, before the sum is taken.
		if (strength < 0 || dexterity < 0 || intelligence < 0 || luck < 0 || tech < 0) return false;
		long total = strength + dexterity + intelligence + luck + tech;
		// Cross-multiplying keeps the ratio test in integer math. Luck 70 of total 100 gives 7000
		// >= 7000 and passes, while 69 gives 6900 and fails.
		return total >= 100 && luck * 100 >= total * 70;
	}

	/**
	 * With spirit above zero, only the stored build id (8) counts, as for the other builds.
	 */
	public static boolean eligible(Player player) {
		if (player == null) return false;
		// When spirit is positive the stat ratio is never checked; only the build id stored by
		// LibraryBuildProtection decides.
		if (LibraryStatsHelper.getSpirit(player) > 0) return LibraryBuildProtection.current(player) == 8;
		return eligible(LibraryStatsHelper.getStrength(player), LibraryStatsHelper.getDexterity(player),
				LibraryStatsHelper.getIntelligence(player), LibraryStatsHelper.getLuck(player), LibraryStatsHelper.getTech(player));
	}
}

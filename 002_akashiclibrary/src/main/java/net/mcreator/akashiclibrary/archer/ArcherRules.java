/*
 * Decides whether a player qualifies as an archer. A player with spirit above zero qualifies only
 * when LibraryBuildProtection.current returns 9. Otherwise the five stats must all be
 * non-negative, must sum to at least 100, and strength and dexterity must each be at least 35% of
 * the total.
 */
package net.mcreator.akashiclibrary.archer;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.world.entity.player.Player;

public final class ArcherRules {
	private ArcherRules() {
	}

	public static boolean eligible(long strength, long dexterity, long intelligence, long luck) {
		// Tech counts as 0 in this four-stat form.
		return eligible(strength, dexterity, intelligence, luck, 0);
	}

	public static boolean eligible(long strength, long dexterity, long intelligence, long luck, long tech) {
		if (strength < 0 || dexterity < 0 || intelligence < 0 || luck < 0 || tech < 0)
			return false;

		long total = strength + dexterity + intelligence + luck + tech;

		// Example: 40/40/20/0/0 gives a total of 100 with 4000 ≥ 3500 twice, so it passes.
		// 30/40/30/0/0 fails because 3000 < 3500.
		return total >= 100
				&& strength * 100 >= total * 35
				&& dexterity * 100 >= total * 35;
	}

	public static boolean eligible(Player player) {
		if (player == null)
			return false;
		if (LibraryStatsHelper.getSpirit(player) > 0)
			return LibraryBuildProtection.current(player) == 9;
		return player != null
				&& eligible(LibraryStatsHelper.getStrength(player), LibraryStatsHelper.getDexterity(player),
						LibraryStatsHelper.getIntelligence(player), LibraryStatsHelper.getLuck(player),
						LibraryStatsHelper.getTech(player));
	}
}

/*
 * Sorts a player's stat spread into tech build ids. The ids come either from the five stats
 * directly or, for players with positive spirit, from the build protection record limited to the
 * range 11 to 15. engineer is true only for the pure tech build.
 */
package net.mcreator.akashiclibrary.profession;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.world.entity.player.Player;

public final class LibraryTechBuilds {
	private LibraryTechBuilds() {
	}

	// Returns a tech build id (11 for pure tech, 12-15 for tech plus one other stat) or 0 for none.
	public static int identify(long strength, long dexterity, long intelligence, long luck, long tech) {
		// Any negative stat, or a total under 100, means no build. Shares are compared by
		// multiplying in long, which avoids rounding from division. For example, strength 40,
		// dexterity 20 and tech 40 total 100: tech 4000 is below 7000 but not below 3500, and
		// strength 4000 reaches 3500, giving 12.
		if (strength < 0 || dexterity < 0 || intelligence < 0 || luck < 0 || tech < 0)
			return 0;
		long all = strength + dexterity + intelligence + luck + tech;
		if (all < 100)
			return 0;
		if (tech * 100L >= all * 70L)
			return 11;
		if (tech * 100L < all * 35L)
			return 0;
		// Partner stats are checked in the order strength, dexterity, intelligence, luck, so when
		// two reach 35% the earlier one wins.
		if (strength * 100L >= all * 35L)
			return 12;
		if (dexterity * 100L >= all * 35L)
			return 13;
		if (intelligence * 100L >= all * 35L)
			return 14;
		if (luck * 100L >= all * 35L)
			return 15;
		return 0;
	}

	public static int identify(Player player) {
		// With positive spirit the stored build is used, and any id outside 11 to 15 becomes 0
		// with no fallback to the stat calculation.
		if (player != null && LibraryStatsHelper.getSpirit(player) > 0) {
			int id = LibraryBuildProtection.current(player);
			return id >= 11 && id <= 15 ? id : 0;
		}
		return player == null ? 0
				: identify(LibraryStatsHelper.getStrength(player),
						LibraryStatsHelper.getDexterity(player),
						LibraryStatsHelper.getIntelligence(player),
						LibraryStatsHelper.getLuck(player),
						LibraryStatsHelper.getTech(player));
	}

	public static boolean engineer(Player player) {
		return identify(player) == 11;
	}
}

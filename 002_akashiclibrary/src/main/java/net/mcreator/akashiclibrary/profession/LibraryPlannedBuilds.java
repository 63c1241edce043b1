/*
 * Decides whether a player counts as an assassin build. It uses either a stat-ratio rule or, once
 * spirit is above zero, the protected build id ASSASSIN.
 */
package net.mcreator.akashiclibrary.profession;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.world.entity.player.Player;

public final class LibraryPlannedBuilds {
	public static final int ASSASSIN = 16;
	public static final String ASSASSIN_NAME = "어쌔신";

	public static boolean assassin(long strength, long dexterity, long intelligence, long luck, long tech) {
		if (strength < 0L || dexterity < 0L || intelligence < 0L || luck < 0L || tech < 0L) {
			return false;
		}
		long total = strength + dexterity + intelligence + luck + tech;
		// Integer percentages avoid fractions. For str 10, dex 40, int 10, luck 35, tech 5, total
		// is 100, dex gives 4000 ≥ 3500 and luck gives 3500 ≥ 3500, so the result is true.
		return total >= 100L && dexterity * 100L >= total * 35L && luck * 100L >= total * 35L;
	}

	public static boolean assassin(Player p) {
		if (p == null) {
			return false;
		}
		// With spirit above zero the stat rule is bypassed entirely, and only the recorded build
		// id decides.
		if (LibraryStatsHelper.getSpirit(p) > 0) {
			return LibraryBuildProtection.current(p) == ASSASSIN;
		}
		return p != null
				&& assassin(LibraryStatsHelper.getStrength(p), LibraryStatsHelper.getDexterity(p), LibraryStatsHelper.getIntelligence(p),
						LibraryStatsHelper.getLuck(p), LibraryStatsHelper.getTech(p));
	}

	private LibraryPlannedBuilds() {
	}
}

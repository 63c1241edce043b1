/*
 * Decides from a player's stats whether astro casting is open to them.
 */
package net.mcreator.akashiclibrary.astro;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.world.entity.player.Player;

public final class AstroRules {
	private AstroRules() {}
	/**
	 * All stats must be non-negative, the total at least 100, and intelligence and luck each at
	 * least 35 percent of it. For example, 10, 10, 40, 40, 0 passes, since 40 times 100 is 4000
	 * and 100 times 35 is 3500.
	 */
	public static boolean eligible(long s, long d, long i, long l, long t) {
		if (s < 0 || d < 0 || i < 0 || l < 0 || t < 0) return false;
		long total = s + d + i + l + t;
		return total >= 100 && i * 100 >= total * 35 && l * 100 >= total * 35;
	}
	public static boolean eligible(Player p) {
		if (p == null) return false;
		// Any spirit above zero skips the stat check entirely.
		if (LibraryStatsHelper.getSpirit(p) > 0) return LibraryBuildProtection.current(p) == 7;
		return eligible(LibraryStatsHelper.getStrength(p), LibraryStatsHelper.getDexterity(p), LibraryStatsHelper.getIntelligence(p), LibraryStatsHelper.getLuck(p), LibraryStatsHelper.getTech(p));
	}
}

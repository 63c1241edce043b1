/*
 * Stat eligibility, stack clamping and the multiplier for ParryHeart stacks.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.minecraft.world.entity.player.Player;

public final class ParryHeartRules {
	public static final int MAX_STACKS = 10;
	public static final int WINDOW_TICKS = 10;

	private ParryHeartRules() {}

	public static boolean eligible(long str, long dex, long intelligence, long luk) {
		return eligible(str, dex, intelligence, luk, 0L);
	}

	/**
	 * Needs a total of at least 100, with str and luk each at least 35% of it. For example,
	 * 40/10/10/40/0 passes, and any negative stat fails.
	 */
	public static boolean eligible(long str, long dex, long intelligence, long luk, long tech) {
		if (str < 0 || dex < 0 || intelligence < 0 || luk < 0 || tech < 0)
			return false;
		long total = str + dex + intelligence + luk + tech;
		return total >= 100L && str * 100L >= total * 35L && luk * 100L >= total * 35L;
	}

	/**
	 * Unrelated to the stat overloads: true only when LibraryBuildProtection.current equals
	 * MAX_STACKS.
	 */
	public static boolean eligible(Player p) {
		return p != null && LibraryBuildProtection.current(p) == MAX_STACKS;
	}

	public static int clamp(int stacks) {
		return Math.max(0, Math.min(MAX_STACKS, stacks));
	}

	/**
	 * Stacks are clamped first, so the result runs from 1.0 to 1.5; 4 stacks give 1.2.
	 */
	public static double multiplier(int stacks) {
		return 1.0D + 0.05D * clamp(stacks);
	}
}

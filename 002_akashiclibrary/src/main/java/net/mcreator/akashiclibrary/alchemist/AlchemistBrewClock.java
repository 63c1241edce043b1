/*
 * Steps a brew countdown: 0 when invalid, otherwise ticks minus one, restarting from 400.
 */
package net.mcreator.akashiclibrary.alchemist;

public final class AlchemistBrewClock {
	public static int next(int ticks, boolean valid, boolean unchanged) {
		if (!valid) return 0;
		int total = ticks > 0 && ticks <= 400 && unchanged ? ticks : 400;
		return total - 1;
	}

	private AlchemistBrewClock() {
	}
}

/*
 * Converts boss attempt limits from minutes to ticks and counts the ticks left, clamping so
 * neither value goes negative.
 */
package net.mcreator.akashiclibrary.combat;

/** Boss attempt time in server ticks (20 a second). */
public final class BossCombatClock {
	public static final long TICKS_PER_MINUTE = 1200L;

	private BossCombatClock() {
	}

	/** 15 minutes is 18000 ticks. Non-positive minutes give 0. */
	public static long duration(int minutes) {
		return Math.max(0L, minutes) * TICKS_PER_MINUTE;
	}

	/** Ticks left of an attempt; 0 once the limit is reached. */
	public static long remaining(long now, long started, long limit) {
		// A start later than now counts as no time elapsed; limit 18000 with 20000 ticks elapsed
		// gives 0.
		long elapsed = Math.max(0L, now - started);
		return Math.max(0L, limit - elapsed);
	}
}

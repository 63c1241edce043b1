/*
 * Sets the encounter lifetime to 18000 ticks and computes a summon's expiry and deadline from it.
 */
package net.mcreator.akashiclibrary.boss.altar;

public final class BossAltarLifetime {
	public static final long TICKS = 20L * 60L * 15L;

	public static boolean expired(long now, long summoned) {
		return now >= summoned && now - summoned >= TICKS;
	}

	public static long deadline(long summoned) {
		return summoned + TICKS;
	}

	private BossAltarLifetime() {
	}
}

package net.mcreator.akashiclibrary.combat;

import java.util.Map;
import java.util.UUID;
import java.util.function.ToLongFunction;

/** Offline-safe membership and healing arithmetic for the boss death-heal party. */
public final class BossPartyRules {
	/** Add a newly damaging player without overwriting a saved roster member's prior deaths. */
	public static void join(Map<UUID, Long> members, UUID player, long currentDeaths) {
		// putIfAbsent keeps an existing baseline. A negative count is stored as 0.
		members.putIfAbsent(player, Math.max(0L, currentDeaths));
	}

	/** Return how many new confirmed deaths have occurred before synchronizing the roster. */
	public static long consumeDeaths(Map<UUID, Long> members, ToLongFunction<UUID> currentDeaths) {
		long fresh = 0L;
		for (var entry : members.entrySet()) {
			long current = Math.max(0L, currentDeaths.applyAsLong(entry.getKey()));
			// Example: stored 2, current 5 count 3 deaths and the stored value becomes 5. A lower
			// current value counts 0 but still lowers the baseline.
			fresh += Math.max(0L, current - entry.getValue());
			entry.setValue(current);
		}
		return fresh;
	}

	/** Heal by the configured percentage of maximum health for each death; full health is the cap. */
	public static float healthAfterDeaths(float health, float maxHealth, long deaths, double percentPerDeath) {
		if (!Float.isFinite(health) || !Float.isFinite(maxHealth) || maxHealth <= 0 || health <= 0 || deaths <= 0 || !Double.isFinite(percentPerDeath)
				|| percentPerDeath <= 0)
			return health;
		// Example: max 200, health 50, 30% and 2 deaths give 50 + 120 = 170. A third death would
		// give 230, capped at 200. A dead boss (health 0) is never revived.
		return (float) Math.min(maxHealth, health + maxHealth * Math.min(100.0, percentPerDeath) / 100.0 * deaths);
	}

	private BossPartyRules() {
	}
}

/*
 * Checks BossCombatClock's arithmetic: duration(15) is 15 × 60 × 20 = 18000 ticks, and remaining
 * counts down from the start tick to 0 and stays there.
 */
package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A boss attempt's clock: 15 minutes of server ticks, and nothing left once they have passed. */
class BossCombatClockTest {
	@Test
	void theTimerExpiresAfterItsLimit() {
		long limit = BossCombatClock.duration(15);
		assertEquals(18000L, limit);
		// Started at tick 1000 with an 18000 limit: at tick 18999 one tick is left, at 19000 none,
		// and long past the limit it stays 0 rather than going negative.
		assertEquals(1L, BossCombatClock.remaining(1000L + 17999L, 1000L, limit));
		assertEquals(0L, BossCombatClock.remaining(1000L + 18000L, 1000L, limit));
		assertEquals(0L, BossCombatClock.remaining(1000L + 50000L, 1000L, limit));
	}
}

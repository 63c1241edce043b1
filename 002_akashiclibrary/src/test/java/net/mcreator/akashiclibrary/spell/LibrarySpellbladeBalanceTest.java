/*
 * Checks ManaBudget.recover against the rolling 20-tick cap, with one budget kept across every
 * call so each call sees the grants of the calls before it.
 */
package net.mcreator.akashiclibrary.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Mana drawn from health loss goes through the rolling 20-tick lifesteal window: at most 5% of
 * maximum mana within any 20 ticks, refilling as old grants leave the window.
 */
class LibrarySpellbladeBalanceTest {
	@Test
	void theWindowCapsRecoveryAndRefills() {
		LibrarySpellbladeBalance.ManaBudget budget = new LibrarySpellbladeBalance.ManaBudget();
		// Maximum 200: the window allows 10. 60 HP lost gives 6 each time.
		assertEquals(6.0F, budget.recover(100, 60.0F, 0.0F, 200.0D));
		// The 6 granted at tick 100 is still inside the window, so only 4 of the 10 remain.
		assertEquals(4.0F, budget.recover(105, 60.0F, 6.0F, 200.0D));
		// 10 granted within the last 20 ticks fills the window, so nothing is returned.
		assertEquals(0.0F, budget.recover(110, 60.0F, 10.0F, 200.0D));
		// At 120 the grant of tick 100 has left the window; the 4 from tick 105 still counts.
		assertEquals(6.0F, budget.recover(120, 60.0F, 10.0F, 200.0D));
	}
}

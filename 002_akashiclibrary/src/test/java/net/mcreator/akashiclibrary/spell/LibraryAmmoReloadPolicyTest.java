/*
 * Checks the reload cost rules with fixed numbers and no host.
 */
package net.mcreator.akashiclibrary.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules the mana-paid reload rests on: start only when every missing round is affordable, settle only what mana pays. */
class LibraryAmmoReloadPolicyTest {
	@Test
	void aReloadStartsOnlyWhenManaCoversEveryMissingRound() {
		// 18 missing rounds × damage 10 × 0.15 = 27 mana.
		assertEquals(27D, LibraryAmmoReloadPolicy.cost(18, 10, 0.15), 1e-9);
		// 18 rounds at 1.5 each cost 27, payable with exactly 27 mana but not with 26.9.
		assertTrue(LibraryAmmoReloadPolicy.canSupply(18, 1.5, 27F));
		assertFalse(LibraryAmmoReloadPolicy.canSupply(18, 1.5, 26.9F));
		// A full magazine never draws on mana.
		assertFalse(LibraryAmmoReloadPolicy.canSupply(0, 1.5, 100F));
	}

	@Test
	void settlingAllowsTheChamberedRoundButNotMoreOrUnpaidRounds() {
		// 19 rounds against 18 missing is the one extra chambered round, at 19 × 1.5 = 28.5; 20 is
		// refused even with 100 mana, and 18 rounds need 27, more than 26.
		assertTrue(LibraryAmmoReloadPolicy.canSettle(19, 18, 1.5, 28.5F));
		assertFalse(LibraryAmmoReloadPolicy.canSettle(20, 18, 1.5, 100F));
		assertFalse(LibraryAmmoReloadPolicy.canSettle(18, 18, 1.5, 26F));
		// Free rounds (no bullet damage) settle whatever mana is left.
		assertTrue(LibraryAmmoReloadPolicy.canSettle(18, 18, 0D, 0F));
	}
}

/*
 * Checks PlayingCard's pure static rules on integer card values, with no host needed. Values are
 * built by the same suit*13+rank+1 scheme the throw test uses, and the tests cover the damage
 * multiplier and labels, each suit's single effect, the joker's combined effects, and how values
 * outside the deck are handled.
 */
package net.mcreator.akashiclibrary.gambler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Each card kind's rule: ranks set the damage, each suit one effect, the joker every effect. */
class PlayingCardTest {
	private static int card(int suit, int rank) {
		return suit * 13 + rank + 1;
	}

	@Test
	void ranksRunFromSixtyToOneHundredEightyPercentAndDiamondsDouble() {
		// card(0, 0) is 1, the lowest rank, giving 0.6; card(3, 12) is 52, the highest rank,
		// giving 1.8.
		assertEquals(0.6, PlayingCard.damageMultiplier(card(0, 0)), 1e-9);
		assertEquals(1.8, PlayingCard.damageMultiplier(card(3, 12)), 1e-9);
		// card(2, 12) is 39: the ♦ suit doubles the top rank's 1.8 to 3.6.
		assertEquals(3.6, PlayingCard.damageMultiplier(card(2, 12)), 1e-9);
		// The joker gets the top rank's 1.8 without the ♦ doubling.
		assertEquals(1.8, PlayingCard.damageMultiplier(PlayingCard.JOKER), 1e-9);
		assertEquals("♦A", PlayingCard.label(card(2, 12)));
		// The damage label prints the multiplier as a percentage: 3.6 becomes 360.
		assertEquals("피해 360%", PlayingCard.damageLabel(card(2, 12)));
	}

	@Test
	void eachSuitCarriesItsOwnEffectAndTheJokerAllOfThem() {
		// The same rank in every suit (values 6, 19, 32 and 45), so only the suit differs between
		// them.
		int spade = card(0, 5), heart = card(1, 5), diamond = card(2, 5), club = card(3, 5);
		assertTrue(PlayingCard.piercing(spade) && !PlayingCard.lifesteal(spade) && !PlayingCard.homing(spade));
		assertTrue(PlayingCard.lifesteal(heart) && !PlayingCard.piercing(heart) && !PlayingCard.homing(heart));
		assertTrue(PlayingCard.homing(club) && !PlayingCard.piercing(club) && !PlayingCard.lifesteal(club));
		assertFalse(PlayingCard.piercing(diamond) || PlayingCard.lifesteal(diamond) || PlayingCard.homing(diamond));
		assertTrue(PlayingCard.piercing(PlayingCard.JOKER) && PlayingCard.lifesteal(PlayingCard.JOKER) && PlayingCard.homing(PlayingCard.JOKER));
	}

	@Test
	void valuesOutsideTheDeckAreNoCard() {
		assertFalse(PlayingCard.valid(0));
		assertFalse(PlayingCard.valid(54));
		// An invalid value multiplies damage by 1.0, leaving it unchanged.
		assertEquals(1.0, PlayingCard.damageMultiplier(0), 1e-9);
		// -3, 54 and 0 carry no effect at all.
		assertFalse(PlayingCard.piercing(-3) || PlayingCard.lifesteal(54) || PlayingCard.homing(0));
	}
}

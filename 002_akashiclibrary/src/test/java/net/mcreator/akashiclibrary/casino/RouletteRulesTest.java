/*
 * Checks RouletteRules as plain functions, without a game host. The bet codes used here are
 * pockets 0 to 37 for single-pocket bets and 38 to 49 for outside bets. Both multiplier and wins
 * take the bet code first and the pocket second. Pocket 37 is the second zero: as a bet it pays
 * like any single pocket, but as a result it loses every outside bet, just as 0 does.
 */
package net.mcreator.akashiclibrary.casino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/** American roulette: which bets a pocket wins and what each pays. */
class RouletteRulesTest {
	@Test
	void theWheelHoldsEveryPocketOnce() {
		// Sorting WHEEL and comparing it with 0 to 37 shows there are 38 entries, each pocket
		// appearing exactly once.
		assertTrue(Arrays.equals(IntStream.rangeClosed(0, 37).toArray(), Arrays.stream(RouletteRules.WHEEL).sorted().toArray()));
	}

	@Test
	void singlePocketsPayThirtySixEvenBetsTwoDozensAndColumnsThree() {
		assertEquals(36, RouletteRules.multiplier(37));
		assertEquals(2, RouletteRules.multiplier(38));
		assertEquals(3, RouletteRules.multiplier(49));
		// 50 lies past the last bet code, 49, and pays 0.
		assertEquals(0, RouletteRules.multiplier(50));
	}

	@Test
	void outsideBetsFollowColourParityHalfDozenAndColumn() {
		assertTrue(RouletteRules.wins(37, 37));
		assertFalse(RouletteRules.wins(0, 37));
		assertTrue(RouletteRules.wins(38, 32) && RouletteRules.wins(39, 33));
		assertTrue(RouletteRules.wins(40, 7) && RouletteRules.wins(41, 8));
		assertTrue(RouletteRules.wins(42, 18) && RouletteRules.wins(43, 19));
		// 45 wins on 13 but not on 25, and 47 and 49 win on 34 and 36 while 48 loses on 36; these
		// pin down where the range and column groups start and end.
		assertTrue(RouletteRules.wins(45, 13) && !RouletteRules.wins(45, 25));
		assertTrue(RouletteRules.wins(47, 34) && RouletteRules.wins(49, 36) && !RouletteRules.wins(48, 36));
	}

	@Test
	void zeroAndDoubleZeroLoseEveryOutsideBet() {
		// Every outside code from 38 to 49 is tried against both zero pockets.
		for (int bet = 38; bet <= 49; bet++) {
			assertFalse(RouletteRules.wins(bet, 0));
			assertFalse(RouletteRules.wins(bet, 37));
		}
	}
}

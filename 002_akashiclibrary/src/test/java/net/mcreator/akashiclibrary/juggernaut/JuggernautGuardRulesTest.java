/*
 * Drives a bare JuggernautGuardRules.Hold with hand-picked tick numbers and needs no host. press
 * starts a hold, parry tests a hit tick against the window, and release ends the hold.
 */
package net.mcreator.akashiclibrary.juggernaut;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** "First 0.25 s parry, retry 1 s after failure": a late parry fails and locks the next press. */
class JuggernautGuardRulesTest {
	@Test
	void aLateParryFailsAndTheRetryCooldownHolds() {
		JuggernautGuardRules.Hold hold = new JuggernautGuardRules.Hold();
		// press returns true whenever the guard goes up, including a press in the retry span that
		// opens no window.
		assertTrue(hold.press(100));
		// The 5-tick window is [100, 105): a hit at 106 is only guarded.
		assertFalse(hold.parry(106));
		hold.release();

		// Pressed again inside the retry span (window end 105 + 20): the guard holds, no parry.
		assertTrue(hold.press(110));
		assertFalse(hold.parry(111));
		hold.release();

		// From tick 125 a press opens a window again.
		assertTrue(hold.press(125));
		assertTrue(hold.parry(127));
	}
}

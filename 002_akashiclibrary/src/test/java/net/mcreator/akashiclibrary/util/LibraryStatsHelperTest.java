/*
 * Tests LibraryStatsHelper's point spending on the host's single player. Both tests share that
 * player, so each one sets the bonus points again and reads the pool fresh rather than assuming a
 * starting value.
 */
package net.mcreator.akashiclibrary.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Ability points are spent from the pool of bonus, registered and food points, one stat at a time,
 * and never past the pool or into a stat the config does not define.
 */
class LibraryStatsHelperTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void spendingTakesPointsFromThePool() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setBonusPoints(player, 3);
		// The pool counts more than the bonus points, so it is read after setting them rather than
		// assumed to be 3.
		int pool = LibraryStatsHelper.getAvailablePoints(player);

		// The enum call and the string call each spend one point; dex is expected to start at 0
		// for this player.
		assertTrue(LibraryStatsHelper.addPoint(player, LibraryStatsHelper.Stat.DEX));
		assertTrue(LibraryStatsHelper.addPoints(player, "dex", 1));
		assertEquals(2, LibraryStatsHelper.getStatValue(player, "dex"));
		assertEquals(pool - 2, LibraryStatsHelper.getAvailablePoints(player));
	}

	@Test
	void spendingPastThePoolOrIntoAnUnknownStatIsRefused() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setBonusPoints(player, 1);
		int available = LibraryStatsHelper.getAvailablePoints(player);
		int str = LibraryStatsHelper.getStatValue(player, "str");

		// One point more than the pool must be refused outright, not partly spent.
		assertFalse(LibraryStatsHelper.addPoints(player, "str", available + 1));
		assertFalse(LibraryStatsHelper.addPoints(player, "charisma", 1));
		// Refused calls must leave both the stat and the pool unchanged.
		assertEquals(str, LibraryStatsHelper.getStatValue(player, "str"));
		assertEquals(available, LibraryStatsHelper.getAvailablePoints(player));
	}
}

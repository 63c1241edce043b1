/*
 * Sets and then adds to a player's bonus AP through `/akashic_stat ap`. After each command it
 * checks the server's value and that the client's free points match the server's available points
 * one tick later.
 */
package net.mcreator.akashiclibrary.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.akashiclibrary.client.library.LibraryClientStats;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /akashic_stat ap set and ap add change the bonus AP and sync the free points to the client. */
class LibraryStatCommandBonusApTest {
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
	void bonusApChangesReachTheClient() {
		// The command targets the player by profile name.
		String name = host.player().m_36316_().getName();
		host.runCommand("akashic_stat ap set " + name + " 5");
		// One tick lets the sync packet reach the client before its copy is read.
		host.tick(1);
		assertEquals(5, LibraryStatsHelper.getBonusPoints(host.player()));
		assertEquals(LibraryStatsHelper.getAvailablePoints(host.player()), LibraryClientStats.getAvailablePoints());

		host.runCommand("akashic_stat ap add " + name + " 3");
		host.tick(1);
		// Set to 5, then add 3, gives 8: add builds on the current bonus rather than replacing it.
		assertEquals(8, LibraryStatsHelper.getBonusPoints(host.player()));
		assertEquals(LibraryStatsHelper.getAvailablePoints(host.player()), LibraryClientStats.getAvailablePoints());
	}
}

/*
 * Runs `/akashic_stat set` and `add` on a stat defined in stats.json and checks both the server's
 * value and the client's synced strength. It then shows that a stat id not in that file leaves the
 * value at 0.
 */
package net.mcreator.akashiclibrary.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.akashiclibrary.client.library.LibraryClientStats;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /akashic_stat sets and raises a configured stat, syncs it to the client, and refuses a stat id
 * that stats.json does not define.
 */
class LibraryStatCommandTest {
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
	void setAndAddChangeTheStatAndUnknownStatsAreRefused() {
		String name = host.player().m_36316_().getName();
		// The id is written "STR" here and "str" on the next line; both reach the same stat, so 5
		// then +3 reads back as 8.
		host.runCommand("akashic_stat set " + name + " STR 5");
		host.runCommand("akashic_stat add " + name + " str 3");
		host.tick(1);
		assertEquals(8, LibraryStatsHelper.getStatValue(host.player(), "str"));
		assertEquals(8, LibraryClientStats.getStrength());

		// "charisma" is not defined in stats.json, so the command is refused and the value read
		// back stays 0.
		host.runCommand("akashic_stat set " + name + " charisma 4");
		assertEquals(0, LibraryStatsHelper.getStatValue(host.player(), "charisma"));
	}
}

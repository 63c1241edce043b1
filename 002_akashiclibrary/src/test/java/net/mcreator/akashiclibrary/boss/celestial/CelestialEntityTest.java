/*
 * Spawns the Veiled Celestial six blocks from the player and targets the player for one tick so
 * that a move starts. It then clears the target and checks that the boss settles into idle and
 * stays there.
 */
package net.mcreator.akashiclibrary.boss.celestial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Losing its target returns the boss to idle once; the idle it entered then runs on instead of
 * being started again every tick.
 */
class CelestialEntityTest {
	/**
	 * This host is started once for the class and shared by the test. The boss content is
	 * registered right after the host starts, before any boss is spawned.
	 */
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		BossContent.register();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void losingTheTargetStartsIdleOnce() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0, 0);
		CelestialEntity boss = LibraryContentEntityRegistry.VEILED_CELESTIAL.get().m_20615_(host.level());
		boss.m_7678_(6.5, 64, 0.5, 0, 0);
		host.level().m_7967_(boss);
		boss.m_6710_(player);
		// A single tick is enough for the boss to begin a move, so action() leaves -1 and takes a
		// move index of 0 or higher.
		host.tick(1);
		assertTrue(boss.action() >= 0, "a move began");
		boss.m_6710_(null);
		host.tick(6);
		// An action() of -1 means idle. After 6 ticks, an age(0) of at least 5 shows that idle
		// began at once and then ran on. If idle were restarted every tick, its age would stay
		// near 0.
		assertEquals(-1, boss.action());
		assertTrue(boss.age(0) >= 5, "idle for " + boss.age(0) + " ticks");
	}
}

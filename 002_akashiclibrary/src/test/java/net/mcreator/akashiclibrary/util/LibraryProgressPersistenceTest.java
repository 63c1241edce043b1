/*
 * Sets one stat and registers one codex item on the host's player, kills that player with maximal
 * damage, and after one tick checks both values on the player object the host now returns.
 */
package net.mcreator.akashiclibrary.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player who dies keeps their stats and collection codex in the player they respawn as. */
class LibraryProgressPersistenceTest {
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
	void statsAndCodexOutliveADeath() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "dex", 7);
		LibraryCollectionHelper.registerItem(player, Items.f_42425_);

		// Float.MAX_VALUE makes sure the hit kills.
		player.m_6469_(player.m_269291_().m_269425_(), Float.MAX_VALUE);
		host.tick(1);
		ServerPlayer respawned = host.player();
		// Confirms the host returns a new player, so the values must have been carried over rather
		// than read back from the old one.
		assertNotSame(player, respawned);
		assertTrue(respawned.m_6084_());
		assertEquals(7, LibraryStatsHelper.getStatValue(respawned, "dex"));
		assertTrue(LibraryCollectionHelper.isRegistered(respawned, Items.f_42425_));
	}
}

/*
 * Checks the client-to-server path. A value is stored in the server player's persistent data under
 * LibraryBuildProtection.KEY, a LibraryBuildLockPayload(false) is sent from the client, and after
 * one tick the key must be absent.
 */
package net.mcreator.akashiclibrary.port.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.network.LibraryBuildLockPayload;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A serverbound payload sent by the client goes through the stand-in channel, and its handler's
 * work runs on the server, for the player that sent it.
 */
class LibraryNetworkServerboundTest {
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
	void unlockRequestFromTheClientClearsTheStoredLockOnTheServer() {
		// The value 1 is written and its presence checked first, so the final assertion proves
		// removal rather than a key that was never there.
		host.player().getPersistentData().m_128405_(LibraryBuildProtection.KEY, 1);
		assertTrue(host.player().getPersistentData().m_128441_(LibraryBuildProtection.KEY));

		// The handler acts for the sender, and the sender is the same host.player() whose data is
		// checked below.
		PacketDistributor.sendToServer(new LibraryBuildLockPayload(false));
		host.tick(1);

		assertFalse(host.player().getPersistentData().m_128441_(LibraryBuildProtection.KEY));
	}
}

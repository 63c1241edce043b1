/*
 * Checks the server-to-client path. A LibraryCollectionSyncPayload is sent to the host's server
 * player with PacketDistributor.sendToPlayer, and after one tick the client's
 * LibraryClientCollection is read. An id is added first, then CLEAR is sent, and the same id must
 * be gone.
 */
package net.mcreator.akashiclibrary.port.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.library.LibraryClientCollection;
import net.mcreator.akashiclibrary.network.LibraryCollectionSyncPayload;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A clientbound payload sent by the server goes through the stand-in channel, and its handler's
 * work runs on the client: client setup has pointed LibraryNetwork.clientPlayer at the local
 * player, without which the queued work would be dropped.
 */
class LibraryNetworkClientboundTest {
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
	void collectionSyncFromTheServerReachesTheClientCodex() {
		// Checked first, so that a client player that was never set fails here rather than as a
		// missing registration below.
		assertSame(host.localPlayer(), LibraryNetwork.clientPlayer.get());
		// One tick is enough for the id to be sent, handled and applied on the client.
		PacketDistributor.sendToPlayer(host.player(), new LibraryCollectionSyncPayload("minecraft:stone"));
		host.tick(1);
		assertTrue(LibraryClientCollection.isRegistered("minecraft:stone"));

		// "__clear__" empties the client's copy.
		PacketDistributor.sendToPlayer(host.player(), new LibraryCollectionSyncPayload(LibraryCollectionSyncPayload.CLEAR));
		host.tick(1);
		// The id added above is gone, so CLEAR removes entries that already exist.
		assertFalse(LibraryClientCollection.isRegistered("minecraft:stone"));
	}
}

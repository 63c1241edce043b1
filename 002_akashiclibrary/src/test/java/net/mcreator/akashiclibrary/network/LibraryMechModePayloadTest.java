/*
 * Drives the mech mode key from end to end. A mech is made for the host's player, a
 * LibraryMechModePayload is sent from the client side, and after the host ticks, the mech's
 * workMode flag is read. Each send is followed by two ticks before its assertion.
 */
package net.mcreator.akashiclibrary.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.mech.MechTestWorld;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mode key switches the pilot's mech between work and combat on the server. */
class LibraryMechModePayloadTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterAll
	static void stop() {
		// The runtime is stopped while host.player() can still be passed in, before the host
		// itself shuts down.
		SteamMechRuntime.stop(host.player());
		host.stop();
	}

	@Test
	void theModeKeySwitchesWorkAndCombat() {
		// The mech starts outside work mode, so the later true reading can only come from the
		// payload.
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		assertFalse(m.workMode());

		LibraryNetwork.sendToServer(new LibraryMechModePayload(true));
		host.tick(2);
		assertTrue(m.workMode());

		// Sending false brings the same mech back, which shows the key switches both ways and does
		// more than set a flag once.
		LibraryNetwork.sendToServer(new LibraryMechModePayload(false));
		host.tick(2);
		assertFalse(m.workMode());
	}
}

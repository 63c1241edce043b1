/*
 * Checks that the client's "joined" answer unlocks the new character's inputs. The host applies no
 * mixins, so WovenListener subclasses the server packet listener and implements
 * CharacterConnectionState itself, passing retire and lock calls to its own
 * CharacterTransitionGate. The test locks that gate, sends operation 11 with the player's current
 * slot through CharacterSlotsClient, ticks twice and expects the gate to accept actions again.
 */
package net.mcreator.akashiclibrary.character;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.character.CharacterSlotsClient;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.standin.StandInHost;
import net.minecraftforge.standin.StandInLink;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A live switch places the new character with its inputs locked; the client's "joined" answer
 * (operation 11) reaches the server, which unlocks them.
 */
class CharacterSwitchTest {
	private static StandInHost host;

	/** The player's listener as LibraryCharacterServerListenerMixin leaves it (the stand-in weaves no mixins). */
	static final class WovenListener extends ServerGamePacketListenerImpl implements CharacterConnectionState {
		/**
		 * Each listener owns its own gate, and the assertion reads the lock state back from this
		 * field.
		 */
		final CharacterTransitionGate gate = new CharacterTransitionGate();

		WovenListener(MinecraftServer server, Connection connection, ServerPlayer player) {
			super(server, connection, player);
		}

		@Override
		public void akashic$retireCharacter() {
			gate.retire();
		}

		@Override
		public void akashic$lockCharacterInputs(boolean locked) {
			gate.lockInputs(locked);
		}
	}

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theJoinedAnswerUnlocksTheNewCharactersInputs() {
		// The listener is built over the server-side connection for the host's player.
		WovenListener listener = new WovenListener(host.server(), StandInLink.serverConnection(), host.player());
		listener.akashic$lockCharacterInputs(true);

		// CharacterSwitchClient.afterJoin sends the slot the client joined as.
		CharacterSlotsClient.request(11, CharacterSlots.current(host.player()));
		// Two ticks let the operation 11 request travel from the client to the server and be
		// handled there.
		host.tick(2);
		assertTrue(listener.gate.acceptsActions());
	}
}

/*
 * Calls the prayer-movement handler directly on a player who is praying as Seraph. The Seraph
 * state is built in order: spirit 100 at setup, an item in spirit gear slot 0, a SpiritRequest,
 * 100 mana, then both prayer keys held for 12 ticks. move() instantiates the mixin through an
 * anonymous subclass, gives it the player and runs the handler on the server thread. It reads the
 * cancel flag only after a tick. Releasing the keys for 6 ticks ends the prayer, and the same
 * packet then passes uncancelled.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.lang.reflect.Method;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.priest.PriestSeraphRuntime;
import net.mcreator.akashiclibrary.spirit.SpiritRequest;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * LibraryPriestPrayerMovementMixin's move handler, run on the server thread against the player
 * (the stand-in weaves no mixins and its client sends no move packets): while a priest prays as
 * Seraph, a move packet only turns him (pitch clamped to 90) and its position is dropped; once the
 * prayer ends the packet goes to the normal handler untouched.
 */
class LibraryPriestPrayerMovementMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Raised once for the whole class, before the test builds the priest.
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 100);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static void keys(boolean down) {
		// Both mappings are always set together. Holding them is what brings the prayer up, and
		// releasing them brings it down.
		host.client().f_91066_.f_92096_.m_7249_(down);
		host.client().f_91066_.f_92095_.m_7249_(down);
	}

	/** Runs the handler for a packet moving to (9, 70, 9) facing yaw 30, pitch 120; true if it cancelled. */
	private static boolean move(ServerPlayer player) throws ReflectiveOperationException {
		// The empty anonymous subclass makes the mixin class instantiable, and f_9743_ is assigned
		// by hand as the player the handler acts on.
		LibraryPriestPrayerMovementMixin listener = new LibraryPriestPrayerMovementMixin() {
		};
		listener.f_9743_ = player;
		Method handler = LibraryPriestPrayerMovementMixin.class.getDeclaredMethod("akashic$prayerMove", ServerboundMovePlayerPacket.class, CallbackInfo.class);
		handler.setAccessible(true);
		// The packet's target is (9, 70, 9), yaw 30, pitch 120. The empty override means that
		// dispatching the packet runs no listener code.
		ServerboundMovePlayerPacket packet = new ServerboundMovePlayerPacket(9, 70, 9, 30F, 120F, true, true) {
			@Override
			public void m_5797_(ServerGamePacketListener handler) {
			}
		};
		CallbackInfo ci = new CallbackInfo("handleMovePlayer", true);
		// The handler runs as a task on the server thread. The reflective call is wrapped because
		// a Runnable cannot throw checked exceptions.
		host.server().execute(() -> {
			try {
				handler.invoke(listener, packet, ci);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		// One tick makes sure the queued task has run before the cancel flag is read.
		host.tick(1);
		return ci.isCancelled();
	}

	@Test
	void aPrayingPriestOnlyTurns() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		SpiritRuntime.state(player).gear[0].m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(3);
		MagicData.getPlayerMagicData(player).setMana(100F);
		keys(true);
		host.tick(12);
		assertTrue(PriestSeraphRuntime.active(player));

		assertTrue(move(player));
		// The yaw of 30 is applied as sent, the pitch of 120 comes out as 90, and x stays at 0.5
		// instead of moving to 9.
		assertEquals(30F, player.m_146908_());
		assertEquals(90F, player.m_146909_());
		assertEquals(0.5, player.m_20185_(), 1e-9);

		keys(false);
		host.tick(6);
		assertFalse(PriestSeraphRuntime.active(player));
		player.m_146922_(0F);
		assertFalse(move(player));
		assertEquals(0F, player.m_146908_());
	}
}

/*
 * Checks the clockmaker's basic pendulum combo: with the sword in the pendulum slot and spirit and
 * tech at 50, request 1 turns the mode on, and holding the attack key on the client for 20 ticks
 * must hurt a wither skeleton 2 blocks ahead and bank at least one echo.
 */
package net.mcreator.akashiclibrary.clockmaker;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A clockmaker (spirit 50, tech 50) with a weapon in the G slot presses F (ClockmakerRequest 1) and
 * holds left (the client relays ClockmakerRequest 0 with mask 1): the pendulum swing hits the
 * enemy ahead and banks an echo.
 */
class PendulumComboTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		// Put in once for the class; the request in the test needs a weapon in slot 0.
		ClockmakerRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Puts the player at the origin facing +z and spawns a mob at (0.5, 64, z), so z 2.5 is 2
	 * blocks straight ahead.
	 */
	private static WitherSkeleton target(double z) {
		host.player().m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, z);
		host.level().m_7967_(target);
		return target;
	}

	@Test
	void holdingLeftSwingsThePendulumAndBanksAnEcho() {
		ServerPlayer player = host.player();
		WitherSkeleton target = target(2.5);
		PacketDistributor.sendToServer(new ClockmakerRequest(1, 0));
		host.tick(1);
		// One tick is enough for the server to handle the request and turn the mode on.
		assertTrue(ClockmakerRuntime.active(player));
		// The client's relay turns the held attack key into the ClockmakerRequest 0 heartbeat.
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.tick(20);
		host.client().f_91066_.f_92096_.m_7249_(false);
		// Any drop below maximum health shows the swing hit.
		assertTrue(target.m_21223_() < target.m_21233_());
		assertTrue(ClockmakerRuntime.state(player).echoes.stacks() >= 1);
	}
}

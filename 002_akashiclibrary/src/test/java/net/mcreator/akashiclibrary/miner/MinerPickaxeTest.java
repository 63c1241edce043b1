/*
 * Checks that miner mode turns on only when a melee weapon is in the G slot and that, once it is
 * on, a held left button damages the mob in front. A pickaxe in slot 0 is tried first and must be
 * refused. It is then swapped for a sword, the shadow is switched off and the request is sent
 * again. The server state and the client's state must both report the mode on before a mob is
 * placed and the attack key is held for 40 ticks.
 */
package net.mcreator.akashiclibrary.miner;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.miner.MinerClient;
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
 * F (MinerRequest 1) turns miner mode on only with a melee weapon in the G slot, and the client's
 * snapshot shows it on; holding left (the client resends MinerRequest 0 with mask 1 within the
 * 6-tick lease) strikes the mob in front.
 */
class MinerPickaxeTest {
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
	void holdingLeftStrikesTheMobInFront() {
		ServerPlayer player = host.player();
		// Strength 50 and luck 50 of 100 is the miner build.
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		// eligible checks the build alone; the weapon check comes only with the request.
		assertTrue(MinerRuntime.eligible(player));

		// A plain pickaxe is a digging tool, not a weapon: F is refused.
		MinerRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42395_));
		PacketDistributor.sendToServer(new MinerRequest(1, 0));
		// Six ticks give a refused request time to show, so a slow activation is not mistaken for
		// a refusal.
		host.tick(6);
		assertFalse(MinerRuntime.active(player));

		MinerRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		// The doppelganger (on by default) is switched off with the G menu's button 1: its renderer
		// reads ModelPart through an accessor mixin that the stand-in does not weave.
		new MinerMenu(0, player.m_150109_(), MinerRuntime.state(player).equipment).m_6366_(player, 1);
		PacketDistributor.sendToServer(new MinerRequest(1, 0));
		host.tick(1);
		assertTrue(MinerRuntime.active(player));
		// One tick is enough for the client's state to show the mode as on.
		assertTrue(MinerClient.active(host.localPlayer()));

		// Yaw 0 faces positive z, so the mob placed at z 2.5 is two blocks straight ahead.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);
		// The client sends the held mouse buttons (MinerRequest 0, mask 1 for left) as it ticks.
		host.tick(2);
		host.client().f_91066_.f_92096_.m_7249_(true);
		// Forty ticks of holding, with the client sending the held buttons as it ticks, keeps the
		// server's lease renewed so strikes keep landing.
		host.tick(40);
		host.client().f_91066_.f_92096_.m_7249_(false);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}

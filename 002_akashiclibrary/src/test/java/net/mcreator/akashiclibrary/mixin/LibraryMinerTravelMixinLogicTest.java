package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.miner.MinerMenu;
import net.mcreator.akashiclibrary.miner.MinerRequest;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Options;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What LibraryMinerTravelMixin asks at the head of Player.travel on the server: a miner who holds
 * sneak + left in the air starts the air spin (12 mana), and while it holds height the miner's own
 * movement replaces vanilla travel and carries him forward. The same keys on the ground start no
 * spin, and vanilla travel keeps the player.
 */
class LibraryMinerTravelMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static void hold(boolean down) {
		Options keys = host.client().f_91066_;
		keys.f_92090_.m_7249_(down);
		keys.f_92096_.m_7249_(down);
	}

	@Test
	void theAirSpinTakesOverTravelOnlyInTheAir() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		MinerRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		// Doppelganger off (G menu button 1): its renderer needs an accessor mixin the stand-in does not weave.
		new MinerMenu(0, player.m_150109_(), MinerRuntime.state(player).equipment).m_6366_(player, 1);
		PacketDistributor.sendToServer(new MinerRequest(1, 0));
		host.tick(2);
		assertTrue(MinerRuntime.active(player));
		MagicData.getPlayerMagicData(player).setMana(100F);
		player.m_7678_(0.5, 70, 0.5, 0F, 0F);

		player.m_6853_(true);
		hold(true);
		host.tick(6);
		assertFalse(MinerRuntime.travel(player));
		hold(false);
		host.tick(4);

		player.m_6853_(false);
		hold(true);
		host.tick(10);
		double z = player.m_20189_();
		assertTrue(MinerRuntime.travel(player));
		assertTrue(player.m_20189_() > z);
		hold(false);
	}
}

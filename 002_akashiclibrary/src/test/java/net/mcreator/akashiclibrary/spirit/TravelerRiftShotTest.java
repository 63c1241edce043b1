/*
 * Runs the traveler spirit flow end to end on one server player and the host's client, with the
 * server handling the request and the client key binding firing the shot. The stats are set once
 * in start, so the single test begins with them in place. Each stage is checked before the next
 * one runs: first the spirit kind, then server activation, then client activation, and finally the
 * target's health and the player's mana after one tap.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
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
 * A traveler (spirit 50, int 50) with a weapon in the traveler's gear slot presses F
 * (SpiritRequest 1), then taps the attack key: the rift shot costs 4 mana and hurts the enemy on
 * the aim ray 10 blocks away.
 */
class TravelerRiftShotTest {
	/**
	 * Started once for the class and stopped once after it; every tick call below advances both
	 * server and client.
	 */
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "int", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void tappingLeftFiresARiftShotAtTheAimedEnemy() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// Checked before any request is sent, so the kind comes from setup alone and not from
		// pressing F.
		assertEquals(19, SpiritRuntime.kind(player));

		// The item must be in gear container 2 before the request goes out.
		SpiritRuntime.state(player).gear[2].m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		// One tick lets the server handle the request; the client only sees the active state after
		// two more ticks.
		host.tick(1);
		assertTrue(SpiritRuntime.active(player));
		host.tick(2);
		assertTrue(SpiritClient.active());

		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The player faces yaw 0 and pitch 0, so a mob at z 10.5 stands 10 blocks straight along
		// the aim ray from z 0.5.
		target.m_6034_(0.5, 64, 10.5);
		host.level().m_7967_(target);
		// Read right before firing, so only the shot and the regeneration that follows count
		// against it.
		float mana = MagicData.getPlayerMagicData(player).getMana();
		// Holds the attack key for 4 ticks and then releases it; the 2 extra ticks let the shot
		// land.
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.tick(4);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.tick(2);
		assertTrue(target.m_21223_() < target.m_21233_());
		// One shot: 4 mana, less what the 6 ticks regenerate.
		assertEquals(mana - 4, MagicData.getPlayerMagicData(player).getMana(), 1.0);
	}
}

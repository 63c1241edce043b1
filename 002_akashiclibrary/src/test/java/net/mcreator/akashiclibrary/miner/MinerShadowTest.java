/*
 * Checks that the shadow repeats a strike 20 ticks later from its own offset position. The mob is
 * placed beside the player, where the direct strike cannot reach it but the shadow's repeat can.
 * The test's own tick(n) advances the host one tick at a time and absorbs the drawing failure once
 * the shadow appears, so the server and client logic keep running. Health is checked after 15
 * ticks and again after 35, on either side of the 20-tick delay.
 */
package net.mcreator.akashiclibrary.miner;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
 * With the doppelganger on, the server replays each pickaxe strike 20 ticks later from the
 * shadow's place, offset (-0.85, 0, -0.65) from the player at yaw 0, so it reaches a mob off to
 * that side that the strike itself misses.
 */
class MinerShadowTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "str", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		// The weapon goes in once for the whole class, and the shadow is left at its default of
		// on.
		MinerRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Game ticks one by one. Once the shadow shows, the client's frame draws it and stops at the
	 * ModelPart accessor mixin the stand-in does not weave (a ClassCastException); by then that
	 * tick's server and client ticks have run, and only the drawing is lost.
	 */
	private static void tick(int n) {
		for (int i = 0; i < n; i++) {
			try {
				// Each tick is wrapped on its own, so a failed draw loses only that frame and the
				// remaining ticks still run.
				host.tick(1);
			} catch (ClassCastException unwoven) {
				// the shadow's drawing, see above
			}
		}
	}

	@Test
	void theShadowRepeatsTheStrikeTwentyTicksLater() {
		ServerPlayer player = host.player();
		PacketDistributor.sendToServer(new MinerRequest(1, 0));
		host.tick(2);
		// Shadow is on without any menu call; the test depends on that default.
		assertTrue(MinerRuntime.state(player).shadow());
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// With the player at (0.5, 64, 0.5), the offset puts the shadow at (-0.35, 64, -0.15). The
		// mob is three blocks to the side of the player's straight-ahead line.
		mob.m_6034_(-2.5, 64, 0.2);
		host.level().m_7967_(mob);

		host.client().f_91066_.f_92096_.m_7249_(true);
		// Three ticks of holding send the strike, which cannot reach the mob from where the player
		// stands.
		tick(3);
		host.client().f_91066_.f_92096_.m_7249_(false);
		tick(12);
		// Fifteen ticks after the press, the 20-tick repeat has not yet happened, so health is
		// still full.
		assertEquals(mob.m_21233_(), mob.m_21223_());
		tick(20);
		// Thirty-five ticks in, the repeat has fired from the shadow's position and reached the
		// mob.
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}

/*
 * Walks reaper mode from eligibility to a landed hit. The reaper stats are set, and a first
 * ReaperRequest(1, 0) sent with an empty weapon slot must leave the mode off. Then a weapon is
 * placed and the same request must turn the mode on, on both sides. A mob is placed two blocks in
 * front and the client's left binding is held for forty ticks. The server must have recorded mask
 * 1, and the mob must have lost health.
 */
package net.mcreator.akashiclibrary.reaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.reaper.ReaperClient;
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
 * F (ReaperRequest 1) turns reaper mode on only with a weapon in the G slot, and the client's
 * snapshot shows it on; holding left (the client resends ReaperRequest 0 with mask 1 every 2
 * ticks) swings the scythe into the mob in front.
 */
class ReaperScytheTest {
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
	void holdingLeftSwingsTheScytheIntoTheMobInFront() {
		ServerPlayer player = host.player();
		// Spirit 50 and luck 50 of 100 is the reaper build.
		LibraryStatsHelper.setStatValue(player, "spirit", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		// Eligibility is asserted before any request, so a failure below points at the weapon rule
		// or the swing, not the stats.
		assertTrue(ReaperRuntime.eligible(player));

		// No weapon in the slot: F is refused.
		PacketDistributor.sendToServer(new ReaperRequest(1, 0));
		// Six ticks give the request ample time, so active still being false means it was refused,
		// not delayed.
		host.tick(6);
		assertFalse(ReaperRuntime.active(player));

		// The same request as before; the only change is the weapon now in equipment slot 0.
		ReaperRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new ReaperRequest(1, 0));
		host.tick(1);
		// One tick is enough here for the request to be handled and the mode set.
		assertTrue(ReaperRuntime.active(player));
		assertTrue(ReaperClient.state(host.localPlayer()).m_128471_("Enabled"));

		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);
		// The client sends the held mouse buttons (ReaperRequest 0, mask 1 for left) as it ticks.
		host.tick(2);
		// Left is held for 40 ticks, many two-tick send periods, so the server receives the mask
		// repeatedly.
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.tick(40);
		// Mask 1 means left alone, and it is read before the binding is released.
		assertEquals(1, ReaperRuntime.state(player).mask);
		host.client().f_91066_.f_92096_.m_7249_(false);
		// Health below the maximum shows that at least one swing landed.
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}

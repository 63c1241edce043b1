/*
 * Runs the soul gauge cycle through client input. Once reaper mode is on, two mobs with 5000
 * health are spawned: one beside the player for the spin to hit, and one 8 blocks ahead on z. The
 * hold helper presses the chosen bindings for a number of ticks, releases both, and waits three
 * more ticks, so each step starts from released buttons. Both buttons at first summon nothing, 200
 * ticks of right fill the gauge to 20, both buttons then summon, and a further spin reaches the
 * far mob.
 */
package net.mcreator.akashiclibrary.reaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.reaper.ReaperClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Holding right spins the scythe; twenty spin hits fill the soul gauge, both buttons at once
 * summon the apparition, and from then each spin pulse sends a soul slash along the look ray that
 * cuts a mob far out of scythe reach.
 */
class ReaperSoulTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		ReaperRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static WitherSkeleton mob(double x, double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// Maximum and current health are both 5000, so many spin hits never kill the mob and the
		// gauge can keep filling.
		mob.m_21051_(Attributes.f_22276_).m_22100_(5000.0D);
		mob.m_21153_(5000.0F);
		// It stands its ground: the stand-in runs no AI that would bring a knocked-back mob back.
		mob.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
		mob.m_6034_(x, 64, z);
		host.level().m_7967_(mob);
		return mob;
	}

	/**
	 * Sets left and right as given, ticks, then releases both. The three trailing ticks let the
	 * release take effect before the next call.
	 */
	private static void hold(boolean left, boolean right, int ticks) {
		host.client().f_91066_.f_92096_.m_7249_(left);
		host.client().f_91066_.f_92095_.m_7249_(right);
		host.tick(ticks);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.client().f_91066_.f_92095_.m_7249_(false);
		host.tick(3);
	}

	@Test
	void twentySpinHitsSummonTheApparitionWhoseSlashesReachFar() {
		ServerPlayer player = host.player();
		// No weapon is placed here; the one put in equipment slot 0 during setup is what lets the
		// request succeed.
		PacketDistributor.sendToServer(new ReaperRequest(1, 0));
		host.tick(2);
		assertTrue(ReaperRuntime.active(player));
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// One mob beside the player for the spin to feed on, one far ahead on the look ray.
		mob(2.5, 0.5);
		// The far mob stands at (0.5, 8.5), 8 blocks along z from the player at (0.5, 0.5), while
		// the near one is 2 blocks along x.
		WitherSkeleton far = mob(0.5, 8.5);

		// Both buttons before the gauge is full summon nothing.
		hold(true, true, 3);
		// Nothing remains at the current time, so no apparition is running.
		assertEquals(0L, ReaperRuntime.state(player).combat.souls().remaining(ReaperRuntime.now(player)));

		hold(false, true, 200);
		CompoundTag snapshot = ReaperClient.state(host.localPlayer());
		// The client snapshot shows a gauge of 20, the number of spin hits needed.
		assertEquals(20, snapshot.m_128451_("Gauge"));
		// The far mob is still at full health after 200 ticks of spin, so the spin alone does not
		// reach it.
		assertEquals(far.m_21233_(), far.m_21223_());

		hold(true, true, 3);
		// summoned is checked against ReaperRuntime.now(player), the same time source that
		// remaining used above.
		assertTrue(ReaperRuntime.state(player).combat.souls().summoned(ReaperRuntime.now(player)));
		hold(false, true, 20);
		// Twenty more ticks of spin, now with the apparition, are enough to damage the far mob.
		assertTrue(far.m_21223_() < far.m_21233_());
	}
}

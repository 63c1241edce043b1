package net.mcreator.akashiclibrary.clockmaker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spirit.TravelerRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The check LibraryClockmakerServerFreezeMixin runs at the head of ServerLevel.tickNonPassenger
 * (the stand-in weaves no mixins): after a clockmaker's time stop (both buttons, mask 3) has fired,
 * a mob within 16 blocks is skipped and pinned, one 30 blocks away and the caster keep ticking.
 */
class TimeStopFreezeSkipTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		ClockmakerRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** What the mixin's handler decides: true cancels the entity's tick. */
	private static boolean skipped(Entity target) {
		return ClockmakerTimeStopRuntime.skipTick(target) || TravelerRuntime.skipTick(target);
	}

	private static WitherSkeleton mob(double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, z);
		host.level().m_7967_(mob);
		return mob;
	}

	@Test
	void timeStopSkipsMobsInRangeOnly() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// Five blocks ahead, inside the 16-block freeze; the far mob at z 30.5 is 30 blocks ahead,
		// outside it.
		WitherSkeleton near = mob(5.5);
		WitherSkeleton far = mob(30.5);
		PacketDistributor.sendToServer(new ClockmakerRequest(1, 0));
		host.tick(1);
		assertTrue(ClockmakerRuntime.active(player));
		// Before any time stop the near mob ticks as usual, so a later true can come only from the
		// stop.
		assertFalse(skipped(near));
		// Mask 3 means both buttons held, which starts the time stop; it fires only after
		// WINDUP_TICKS, so the wait adds 3 ticks.
		PacketDistributor.sendToServer(new ClockmakerRequest(0, 3));
		host.tick(ClockmakerTimeStopSpec.WINDUP_TICKS + 3);
		assertTrue(skipped(near));
		assertFalse(skipped(far));
		// The caster is never frozen by their own stop.
		assertFalse(skipped(player));
	}
}

package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerFrozenClient;
import net.mcreator.akashiclibrary.client.spirit.TravelerFrozenClient;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRequest;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRuntime;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerTimeStopSpec;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.multiplayer.ClientLevel;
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
 * The check LibraryClockmakerClientFreezeMixin runs at the head of ClientLevel.tickNonPassenger
 * (the stand-in weaves no mixins): after a clockmaker's time stop the client's copy of a mob in
 * range is skipped and pinned where the server froze it, while the copy of a mob out of range
 * keeps ticking.
 */
class LibraryClockmakerClientFreezeMixinTest {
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

	/** What the mixin's handler decides: true cancels the client tick. */
	private static boolean skipped(Entity target) {
		return ClockmakerFrozenClient.skipTick(target) || TravelerFrozenClient.skipTick(target);
	}

	/** A mob on the server and its copy in the client level (same id and UUID), as the game keeps them. */
	private static WitherSkeleton[] mob(double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, z);
		host.level().m_7967_(mob);
		ClientLevel clientLevel = host.client().f_91073_;
		WitherSkeleton copy = new WitherSkeleton(EntityType.f_20497_, clientLevel);
		copy.m_20234_(mob.m_19879_());
		copy.m_20084_(mob.m_20148_());
		copy.m_6034_(0.5, 64, z);
		clientLevel.m_7967_(copy);
		return new WitherSkeleton[] {mob, copy};
	}

	@Test
	void theClientCopyOfAFrozenMobIsPinned() {
		host.player().m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton[] near = mob(5.5);
		WitherSkeleton[] far = mob(30.5);
		PacketDistributor.sendToServer(new ClockmakerRequest(1, 0));
		host.tick(1);
		PacketDistributor.sendToServer(new ClockmakerRequest(0, 3));
		host.tick(ClockmakerTimeStopSpec.WINDUP_TICKS + 3);

		near[1].m_6034_(3.5, 64, 9.5);
		assertTrue(skipped(near[1]));
		assertEquals(near[0].m_20189_(), near[1].m_20189_(), 1e-6);
		assertFalse(skipped(far[1]));
	}
}

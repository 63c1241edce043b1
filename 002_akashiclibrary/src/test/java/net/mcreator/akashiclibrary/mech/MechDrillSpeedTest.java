/*
 * Measures block-breaking progress per tick under the mech. The first test reads the progress
 * value directly for a brick block in combat and in work mode; the second holds the client's
 * attack key through drill and counts experience orbs around an ore. Calling
 * MechTestWorld.transform with a higher tier reuses the running form, installing module 0 and
 * selecting tier 2.
 */
package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.network.LibraryMechInventoryPayload;
import net.mcreator.akashiclibrary.network.LibraryMechModePayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An electric-tier mech in work mode digs at the drill's speed of 16 and harvests a block that
 * needs a tool; in combat mode the pilot digs it at bare-hand speed. Holding attack, a first-tier
 * drill mines ore (a pickaxe block) at its speed and gets the ore's experience; in silk mode
 * (tier 2, mining mode 2) the ore gives none.
 */
class MechDrillSpeedTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterEach
	void land() {
		SteamMechRuntime.stop(host.player());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theWorkModeDrillDigsAtSixteen() {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 2);
		BlockPos pos = p.m_20183_().m_7918_(0, 0, 2);
		host.level().m_7731_(pos, Blocks.f_50225_.m_49966_(), 3);
		BlockState bricks = host.level().m_8055_(pos);
		// Hardness 1.5, and a block that needs a tool: a bare hand does 1 / 1.5 / 100 a tick.
		assertEquals(1F / 1.5F / 100F, bricks.m_60625_(p, host.level(), pos), 1e-6F);

		LibraryNetwork.sendToServer(new LibraryMechModePayload(true));
		host.tick(2);
		assertTrue(m.workMode());
		// The divisor drops to 30 because the drill counts as the right tool: 16 / 1.5 / 30 is
		// about 0.356 a tick, so the brick breaks on the third tick.
		assertEquals(16F / 1.5F / 30F, bricks.m_60625_(p, host.level(), pos), 1e-6F);
	}

	@Test
	void theDrillMinesOreWithItsExperienceUnlessSilk() {
		ServerPlayer p = host.player();
		MechTestWorld.transform(host, 1);
		LibraryNetwork.sendToServer(new LibraryMechModePayload(true));
		host.tick(2);
		BlockPos ore = p.m_20183_().m_7918_(0, 1, 2);
		// Hardness 3 at 16 with the right tool: 16 / 3 / 30 a tick breaks it on the sixth tick
		// (without it, 16 / 3 / 100 would need 19).
		assertTrue(drill(ore, 8), "mined");
		assertFalse(orbs(ore).isEmpty(), "the ore's experience");

		MechTestWorld.transform(host, 2);
		LibraryNetwork.sendToServer(new LibraryMechInventoryPayload());
		host.tick(2);
		// The mining button twice: fortune, then silk touch.
		host.client().f_91072_.m_105208_(host.localPlayer().f_36096_.f_38840_, 4);
		host.client().f_91072_.m_105208_(host.localPlayer().f_36096_.f_38840_, 4);
		host.localPlayer().m_6915_();
		host.tick(2);
		// Orbs left from the first run are cleared so the emptiness check sees only the silk run.
		orbs(ore).forEach(ExperienceOrb::m_146870_);
		assertTrue(drill(ore, 8), "mined in silk mode");
		assertTrue(orbs(ore).isEmpty(), "no experience");
	}

	/** Holds attack at the ore put at the position for the ticks; whether it was mined. */
	private static boolean drill(BlockPos pos, int ticks) {
		// The ore is placed again on each call, so the same position serves both runs; one tick
		// lets the client see it before attack is held.
		host.level().m_7731_(pos, Blocks.f_50089_.m_49966_(), 3);
		host.tick(1);
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.tick(ticks);
		host.client().f_91066_.f_92096_.m_7249_(false);
		// A final tick after release lets the server finish the break before the block is read.
		host.tick(1);
		return host.level().m_8055_(pos).m_60795_();
	}

	private static List<ExperienceOrb> orbs(BlockPos pos) {
		// The box is the block's cube grown by one in every direction, wide enough to catch orbs
		// that spawn at the block.
		return host.level().m_6443_(ExperienceOrb.class, new AABB(pos).m_82400_(1.0D), e -> true);
	}
}

package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.network.LibraryMechModePayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An electric-tier mech in work mode digs at the drill's speed of 16 and harvests a block that
 * needs a tool; in combat mode the pilot digs it at bare-hand speed.
 */
class MechDrillSpeedTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterAll
	static void stop() {
		SteamMechRuntime.stop(host.player());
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
		assertEquals(16F / 1.5F / 30F, bricks.m_60625_(p, host.level(), pos), 1e-6F);
	}
}

/*
 * Walks the wall grab step by step by calling AssassinTraversal.travel on the client player with
 * explicit input. A five-block wall is built in both levels and both players are kept at the same
 * spot, so the client's grab and the server's accepted grip see the same wall. The server's face
 * and cleared fall distance, the client's synced Surface value and one climb step are then checked
 * in turn.
 */
package net.mcreator.akashiclibrary.assassin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jumping again in the air beside a tall wall grabs it (the travel LibraryAssassinTravelMixin hands
 * to AssassinTraversal; the stand-in weaves no mixins): the server accepts the grip request, the
 * client learns the face, W climbs and the fall distance is cleared.
 */
class AssassinWallClimbTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		AssassinRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** A wall of five blocks at x = 1 in both the server's and the client's level. */
	private static void wall(Level level) {
		// y 63 to 67 gives five blocks starting one below feet level at 64, so the wall rises well
		// above a player hovering at 64.6.
		for (int y = 63; y < 68; y++)
			level.m_7731_(new BlockPos(1, y, 0), Blocks.f_50080_.m_49966_(), 3);
	}

	/** Both players at the same spot facing the wall (+x). */
	private static void place(double y, boolean ground) {
		// The same position and ground flag go to the server player and the local player, so
		// neither side sees the player anywhere else.
		for (var player : new net.minecraft.world.entity.player.Player[]{host.player(), host.localPlayer()}) {
			// x 0.65 keeps the player just short of the wall face at x = 1, and yaw -90 faces +x
			// toward it.
			player.m_7678_(0.65, y, 0.5, -90F, 0F);
			player.m_6853_(ground);
		}
	}

	@Test
	void aSecondJumpInTheAirGrabsTheWallAndWClimbs() {
		ServerPlayer player = host.player();
		LocalPlayer local = host.localPlayer();
		wall(host.level());
		wall(local.m_9236_());
		PacketDistributor.sendToServer(new AssassinRequest(2));
		place(64, true);
		host.tick(2);
		assertTrue(AssassinClient.active(local));

		// Take off with jump held, let go in the air, press again.
		assertFalse(AssassinTraversal.travel(local, 0, 0, true, false));
		place(64.6, false);
		// Jump must be released in the air before the next press counts as a second jump.
		assertFalse(AssassinTraversal.travel(local, 0, 0, false, false));
		// The fresh press in the air beside the wall is the grab, and travel now returns true.
		assertTrue(AssassinTraversal.travel(local, 0, 0, true, false));
		// A nonzero fall distance is set before the grip is handled, so the 0 read after shows the
		// grab cleared it.
		player.f_19789_ = 3.0F;
		host.tick(2);
		assertEquals(1, AssassinTraversal.face(player));
		assertEquals(0.0F, player.f_19789_);
		assertEquals(1, AssassinClient.state(local).m_128451_("Surface"));

		// With a forward input of 1 the attached player climbs 0.21 in one call, from 64.6 to
		// 64.81.
		assertTrue(AssassinTraversal.travel(local, 1, 0, false, false));
		assertEquals(64.81, local.m_20186_(), 1.0E-6);
		assertTrue(AssassinTraversal.attached(local));
	}
}

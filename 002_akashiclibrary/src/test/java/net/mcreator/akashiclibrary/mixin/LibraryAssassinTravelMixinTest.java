package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.assassin.AssassinRequest;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.assassin.AssassinTraversal;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What LibraryAssassinTravelMixin (head of LivingEntity.travel) and LibraryAssassinClimbableMixin
 * (head of onClimbable) hand to AssassinTraversal on the client (the stand-in weaves no mixins): an
 * active assassin facing a wall who jumps and presses jump again in the air grabs the wall, moves
 * along it instead of vanilla travel and counts as climbing; without the mode the same input is
 * left to vanilla.
 */
class LibraryAssassinTravelMixinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** LibraryAssassinTravelMixin's body; true where it cancels vanilla travel. */
	private static boolean travel(LocalPlayer player, boolean jump) {
		if (!AssassinClient.active(player) || AssassinClient.leaping(player) || player.m_20069_() || player.m_20077_()) {
			AssassinTraversal.clear(player);
			return false;
		}
		return AssassinTraversal.travel(player, 0, 0, jump, false);
	}

	private static void wall(Level level) {
		for (int y = 64; y < 68; y++)
			level.m_7731_(new BlockPos(0, y, 1), Blocks.f_50080_.m_49966_(), 3);
	}

	/** Takes off with jump held, lets go in the air, then presses jump again. */
	private static boolean jumpAndGrab(LocalPlayer player) {
		player.m_7678_(0.5, 64, 0.69, 0F, 0F);
		player.m_6853_(true);
		travel(player, true);
		player.m_6853_(false);
		player.m_6034_(0.5, 64.4, 0.69);
		travel(player, false);
		return travel(player, true);
	}

	@Test
	void anActiveAssassinGrabsTheWallAhead() {
		wall(host.level());
		wall(host.client().f_91073_);
		LocalPlayer local = host.localPlayer();
		assertFalse(jumpAndGrab(local));
		assertFalse(AssassinTraversal.attached(local));

		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		AssassinRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new AssassinRequest(2));
		host.tick(8);
		assertTrue(AssassinClient.active(local));

		assertTrue(jumpAndGrab(local));
		assertTrue(AssassinTraversal.attached(local));
	}
}

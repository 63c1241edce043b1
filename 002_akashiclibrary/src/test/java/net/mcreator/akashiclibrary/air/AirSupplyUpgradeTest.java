/*
 * Tests the rule that the interdimensional upgrade needs the Ender Dragon beaten. With Create
 * marked as loaded, the same right-click is made twice on a fresh air supply. The first click
 * comes before the player counts as having beaten the dragon, and the second comes after one
 * ability flag is set. The block's DIMENSIONAL property and the held stack's count show whether
 * the upgrade went in.
 */
package net.mcreator.akashiclibrary.air;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With Create present, right-clicking a wireless air supply with the interdimensional upgrade
 * before the Ender Dragon is beaten installs nothing and keeps the item; once the player counts as
 * having beaten it (here the first of its three proofs, the player's ability flag), the click
 * installs the upgrade into the block state.
 */
class AirSupplyUpgradeTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		System.setProperty(ModList.PROPERTY, "create");
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Calls the block's use method directly with a hit on the top face, so no network round trip
	 * is needed.
	 */
	private static void click(ServerLevel level, BlockPos pos, ServerPlayer player) {
		level.m_8055_(pos).m_60734_().m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
	}

	@Test
	void theUpgradeInstallsOnlyAfterTheDragon() {
		ServerLevel level = host.level();
		ServerPlayer player = host.player();
		BlockPos pos = new BlockPos(2, 64, 2);
		// Flag 3 places the block so its block entity is created at once.
		level.m_7731_(pos, AirSupplyRegistry.BLOCK.get().m_49966_(), 3);
		assertTrue(level.m_7702_(pos) instanceof AirSupplyBlockEntity);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(AirSupplyRegistry.DIMENSION_UPGRADE.get()));

		// First click, made while the player has not met the dragon condition.
		click(level, pos, player);
		assertFalse(level.m_8055_(pos).m_61143_(AirSupplyBlock.DIMENSIONAL));
		// The held stack still has 1, so a refused install uses up nothing.
		assertEquals(1, player.m_21205_().m_41613_());

		// Sets the ability flag that this test uses as the proof of the beaten dragon.
		player.m_150110_().f_35937_ = true;
		click(level, pos, player);
		// The same click now sets DIMENSIONAL in the block state.
		assertTrue(level.m_8055_(pos).m_61143_(AirSupplyBlock.DIMENSIONAL));
	}
}

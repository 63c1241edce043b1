/*
 * Checks the alchemist's left-click attack: setup gives the build stats and a sword in the G slot.
 * The test then turns the mode on, throws one catalyst bomb and watches the enemy ahead. Mana is
 * read between the toggle and the throw, so only the bomb's cost of 6 is measured.
 */
package net.mcreator.akashiclibrary.alchemist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An alchemist (tech 50, int 50) with a weapon in the G slot turns the mode on (AlchemistRequest 2)
 * and a left click (AlchemistRequest 1) throws a catalyst bomb for 6 mana that bursts on the enemy
 * ahead, standing on the floor.
 */
class CatalystBombTest {
	/**
	 * Shared by the setup, the helper and the test, and torn down once after them.
	 */
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "int", 50);
		// Writing straight into runtime equipment slot 0 means no menu is needed before
		// AlchemistRequest 2.
		AlchemistRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Puts the player at 0.5, 64, 0.5 with yaw 0, which faces positive z. It then spawns a wither
	 * skeleton on the same line at the given z, so the throw goes straight at it.
	 */
	private static WitherSkeleton target(double z) {
		host.player().m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, z);
		// The blast is centred at the feet the bomb hits, on the floor's top face.
		host.level().m_7731_(BlockPos.m_274561_(0.5, 63, z), Blocks.f_50225_.m_49966_(), 3);
		// The floor is placed before the mob is added, so the mob stands on it from its first
		// tick.
		host.level().m_7967_(target);
		return target;
	}

	@Test
	void aLeftClickThrowsABombThatHurtsTheEnemyAhead() {
		ServerPlayer player = host.player();
		// A z of 4.5 puts the target four blocks ahead of the player.
		WitherSkeleton target = target(4.5);
		PacketDistributor.sendToServer(new AlchemistRequest(2));
		host.tick(1);
		assertTrue(AlchemistRuntime.active(player));
		float mana = MagicData.getPlayerMagicData(player).getMana();
		PacketDistributor.sendToServer(new AlchemistRequest(1));
		host.tick(1);
		// One tick after the click, exactly one bomb must be tracked in the player's state.
		assertEquals(1, AlchemistRuntime.state(player).bombs.size());
		// One tick of mana regeneration is allowed for.
		assertEquals(mana - 6, MagicData.getPlayerMagicData(player).getMana(), 0.2);
		// Twenty ticks cover the bomb's flight and burst; the mob must then be below its maximum
		// health.
		host.tick(20);
		assertTrue(target.m_21223_() < target.m_21233_());
	}
}

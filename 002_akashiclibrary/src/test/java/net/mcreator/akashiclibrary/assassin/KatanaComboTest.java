/*
 * Checks the assassin's melee opening. After the mode request and its six-tick draw, a swing
 * request must hurt a mob two blocks ahead. It must also leave exactly one mark stack on that mob,
 * keyed by its UUID.
 */
package net.mcreator.akashiclibrary.assassin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * An assassin (dex 50, luk 50) with a katana in the G slot presses F (AssassinRequest 2) and a left
 * click (AssassinRequest 1) cuts the enemy ahead and marks it.
 */
class KatanaComboTest {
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

	/**
	 * The player is moved to the origin column first, so the returned mob at z 2.5 stands exactly
	 * 2 blocks ahead of them.
	 */
	private static WitherSkeleton target(double z) {
		host.player().m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, z);
		host.level().m_7967_(target);
		return target;
	}

	@Test
	void aLeftClickCutsAndMarksTheEnemyAhead() {
		ServerPlayer player = host.player();
		WitherSkeleton target = target(2.5);
		PacketDistributor.sendToServer(new AssassinRequest(2));
		// Eight ticks outlast the six-tick draw that turning the mode on plays.
		host.tick(8);
		assertTrue(AssassinRuntime.active(player));
		PacketDistributor.sendToServer(new AssassinRequest(1));
		// Twenty ticks leave room for the swing to land before health and marks are read.
		host.tick(20);
		assertTrue(target.m_21223_() < target.m_21233_());
		assertEquals(1, AssassinRuntime.state(player).marks.get(target.m_20148_()).stacks());
	}
}

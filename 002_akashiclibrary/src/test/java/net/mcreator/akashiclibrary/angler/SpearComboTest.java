/*
 * Checks the angler's left-click spear swing. Setup fills both gear slots directly, the mode is
 * turned on, and one swing is sent as AnglerRequest 1. The test then checks the 4 mana cost and
 * the damage to a wither skeleton two blocks ahead.
 */
package net.mcreator.akashiclibrary.angler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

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
 * An angler (tech 50, luk 50) with a rod and a spear in the G menu turns the mode on (AnglerRequest
 * 2) and a left click (AnglerRequest 1) swings the spear for 4 mana into the enemy ahead.
 */
class SpearComboTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		// Equipment slots 0 and 1 take the two items the G menu would hold, which the mode toggle
		// requires.
		AnglerRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42523_));
		AnglerRuntime.state(host.player()).equipment.m_6836_(1, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Puts the player at 0.5, 64, 0.5 facing positive z, then adds a wither skeleton at the given
	 * z on the same line.
	 */
	private static WitherSkeleton target(double z) {
		host.player().m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, z);
		host.level().m_7967_(target);
		return target;
	}

	@Test
	void aLeftClickSwingsTheSpearIntoTheEnemyAhead() {
		ServerPlayer player = host.player();
		// A z of 2.5 puts the target two blocks ahead, within the spear's reach in this test.
		WitherSkeleton target = target(2.5);
		PacketDistributor.sendToServer(new AnglerRequest(2));
		host.tick(1);
		assertTrue(AnglerRuntime.active(player));
		// Mana is read after the toggle, so only the swing's cost of 4 is measured.
		float mana = MagicData.getPlayerMagicData(player).getMana();
		PacketDistributor.sendToServer(new AnglerRequest(1));
		host.tick(1);
		// One tick of mana regeneration is allowed for.
		assertEquals(mana - 4, MagicData.getPlayerMagicData(player).getMana(), 0.2);
		// With the tick before it, 20 ticks pass after the swing, enough for the hit to land.
		host.tick(19);
		assertTrue(target.m_21223_() < target.m_21233_());
	}
}

/*
 * Builds a miner with str 50 and luk 50 and puts an enchanted, damaged stack in slot 0 of the
 * miner's equipment. It then opens a RegisteredMending.Session for the player and asks the session
 * to choose a stack for two enchantments. The session is finished at the end, closing what its
 * constructor opened.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.mcreator.akashiclibrary.enchant.RegisteredMending;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The session LibraryRegisteredMendingMixin opens around ExperienceOrb.repairPlayerItems: a
 * miner's damaged Mending weapon in the G slot, which vanilla Mending cannot see, becomes the
 * item the orb repairs. A pick for another enchantment keeps vanilla's answer.
 */
class LibraryRegisteredMendingMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theOrbMendsTheMinersSlotWeapon() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		// Eligibility is asserted before the slot is filled, because the slot pick depends on the
		// player being a miner.
		assertTrue(MinerRuntime.eligible(player));
		ItemStack sword = new ItemStack(Items.f_42425_);
		sword.m_41663_(Enchantments.f_44962_, 1);
		// The stack is given damage so that the predicate at 403 accepts it.
		sword.m_41721_(40);
		MinerRuntime.state(player).equipment.m_6836_(0, sword);

		RegisteredMending.Session session = new RegisteredMending.Session(player);
		Map.Entry<EquipmentSlot, ItemStack> pick = session.choose(Enchantments.f_44962_, stack -> stack.m_41768_(), null);
		// assertSame checks identity: the session hands back the live stack in the miner's slot,
		// so a repair lands in that equipment.
		assertSame(sword, pick.getValue());
		// Even with a predicate that accepts every stack, asking for a different enchantment
		// yields null.
		assertNull(session.choose(Enchantments.f_44982_, stack -> true, null));
		// Closes the session opened at 402.
		session.finish();
	}
}

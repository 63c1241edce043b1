/*
 * Sets str and int to 50, puts an item in the main hand and spawns a target. It builds a damage
 * source from the player's own damage sources with the player as cause.
 * LibrarySpellbladeRuntime.convert is then read before and after each toggle, and meleeAmount is
 * checked while conversion is on.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.spell.LibrarySpellbladeRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The decision LibrarySpellbladeDamageMixin takes at the head of LivingEntity.hurt: with
 * conversion on, a spellblade's (str 50, int 50) sword hit is rebuilt as spellblade melee with an
 * amount from spell power; once conversion is toggled off the hit passes unchanged.
 */
class LibrarySpellbladeDamageMixinLogicTest {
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
	void aConvertedSwordHitIsRebuiltFromSpellPower() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "int", 50);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42425_));
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		host.level().m_7967_(target);
		DamageSource hit = player.m_269291_().m_269075_(player);

		// Conversion starts off, so the first toggle turns it on.
		assertFalse(LibrarySpellbladeRuntime.convert(hit));
		// Both toggle calls pass the same false argument yet give opposite results, so each call
		// flips the state.
		LibrarySpellbladeRuntime.toggle(player, false);
		assertTrue(LibrarySpellbladeRuntime.convert(hit));
		// With conversion on, an input amount of 5 yields a positive amount derived from spell
		// power.
		assertTrue(LibrarySpellbladeRuntime.meleeAmount(target, player, 5F) > 0F);
		LibrarySpellbladeRuntime.toggle(player, false);
		assertFalse(LibrarySpellbladeRuntime.convert(hit));
	}
}

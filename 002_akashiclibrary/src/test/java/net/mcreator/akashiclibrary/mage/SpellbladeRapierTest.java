/*
 * Drives a spellblade through the whole reference-weapon flow on one host: the build is set, the G
 * key opens MageWeaponMenu, a shift-click and a menu button load and arm the weapon, and held
 * client keys then make swings, a guard and a leap. Each step relies on the state the step before
 * it left, so the order inside the single test body matters.
 */
package net.mcreator.akashiclibrary.mage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.akashiclibrary.client.mage.MageCombatClient;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A spellblade (strength + intelligence build) presses G: the reference-weapon menu opens; a
 * shift-click puts the sword in and the menu's button turns combat on, after which the weapon is
 * locked in its slot. Holding attack then swings the rapier at the mob in front, holding use
 * guards (a frontal hit is halved) and both buttons together dash in with a leap strike.
 */
class SpellbladeRapierTest {
	/**
	 * One host is shared by the whole class, and start and stop bracket every test in it.
	 */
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
	void theMenuArmsTheRapierWhichSwingsGuardsAndLeaps() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// Equal strength and intelligence of 50 make the mixed build, and the ten ticks run before
		// kind is read so the runtime has seen the new stats.
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "int", 50);
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42425_));
		host.tick(10);
		assertEquals(3, MageEquipmentRuntime.kind(player));
		Minecraft mc = host.client();

		// The key handler is fed a G press directly and returns whether it used it; the two ticks
		// after it let the server open the menu.
		assertTrue(MageCombatClient.key(mc.m_91268_().m_85439_(), InputConstants.KEY_G, 0, InputConstants.PRESS));
		host.tick(2);
		MageWeaponMenu menu = assertInstanceOf(MageWeaponMenu.class, player.f_36096_);
		// Hotbar slot 0 is menu slot 28 (after the weapon slot and 27 inventory slots).
		mc.f_91072_.m_171799_(menu.f_38840_, 28, 0, ClickType.QUICK_MOVE, host.localPlayer());
		host.tick(1);
		assertFalse(MageEquipmentRuntime.state(player).equipment.m_7983_());
		// Button 0 of the menu turns combat on, and it only does so here because the click before
		// it already filled the weapon slot.
		mc.f_91072_.m_105208_(menu.f_38840_, 0);
		host.tick(1);
		assertTrue(MageEquipmentRuntime.active(player));
		// While combat is on, the weapon can't be taken out.
		assertTrue(menu.m_7648_(player, 0).m_41619_());
		assertFalse(MageEquipmentRuntime.state(player).equipment.m_7983_());
		player.m_6915_();
		mc.m_91152_(null);

		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// Raising both max and current health to 500 keeps the mob alive through thirty ticks of
		// swings, so the damage check compares health with max health instead of depending on a
		// kill.
		mob.m_21051_(Attributes.f_22276_).m_22100_(500);
		mob.m_21153_(500);
		mob.m_6034_(0.5, 64, 2.0);
		host.level().m_7967_(mob);
		host.tick(3);
		Options keys = mc.f_91066_;
		keys.f_92096_.m_7249_(true);
		host.tick(30);
		keys.f_92096_.m_7249_(false);
		assertTrue(mob.m_21223_() < mob.m_21233_());

		keys.f_92095_.m_7249_(true);
		host.tick(3);
		assertTrue(MageEquipmentRuntime.guarding(player));
		// With use held for three ticks the guard is up, and the mob stands in front of the
		// player's yaw 0 at z 2. A frontal hit of 8 is halved to 4, so a full 20 ends at 16, where
		// an unguarded hit would leave 12.
		player.m_6469_(host.level().m_269111_().m_269333_(mob), 8F);
		assertEquals(16F, player.m_21223_(), 1e-3F);

		// Past the swing cooldown; the stand-in runs no physics, so the player is put on the ground.
		host.tick(20);
		player.m_6853_(true);
		// Attack is pressed again while use is still held, so both are down together for three
		// ticks; use is released only afterwards.
		keys.f_92096_.m_7249_(true);
		host.tick(3);
		keys.f_92096_.m_7249_(false);
		keys.f_92095_.m_7249_(false);
		assertEquals(2, MageEquipmentRuntime.state(player).combo);
	}
}

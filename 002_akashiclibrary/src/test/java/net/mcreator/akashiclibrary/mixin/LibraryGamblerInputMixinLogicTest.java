/*
 * Drives GamblerClient.requestShot for a live server player who has card combat toggled on and a
 * mob placed straight ahead, and reads the mob's health to tell whether a card hit landed. Setup
 * turns the mode on once for the whole class. The test first shows that a request made while a
 * screen is open does nothing, then that clearing the screen lets the next request hit.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.gambler.GamblerRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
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
 * What LibraryGamblerInputMixin does in place of Minecraft.startAttack while card combat is on
 * (the stand-in weaves no mixins): the attack press asks the server for a card shot, which hits
 * the mob in front. With a screen open the press throws nothing.
 */
class LibraryGamblerInputMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "luk", 100);
		GamblerRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		// Luck at 100 and an item in the first equipment slot are set before the toggle, which is
		// asserted to succeed.
		assertTrue(GamblerRuntime.toggle(player));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theAttackPressThrowsACard() {
		ServerPlayer player = host.player();
		// The player stands at z 0.5 with rotation zero, and the mob stands four blocks away at z
		// 4.5, in line with the shot.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 4.5);
		host.level().m_7967_(mob);
		// Waits the number of ticks that GamblerWeapons.interval returns for 1.6, then confirms
		// that the client sees the mode as active.
		host.tick(GamblerWeapons.interval(1.6));
		assertTrue(GamblerClient.localActive());

		host.client().m_91152_(new Screen(Component.m_237113_("open")) {
		});
		GamblerClient.requestShot();
		host.tick(8);
		// The mob still has full health, so the request made with a screen open never reached it.
		assertEquals(mob.m_21233_(), mob.m_21223_());

		host.client().m_91152_(null);
		GamblerClient.requestShot();
		host.tick(8);
		// Any health lost after the screen is cleared shows that the second request hit.
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}

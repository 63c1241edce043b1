/*
 * Gives the player 5 points in str and the reset scroll on one shared host, then holds the use key
 * and checks that the points stay through the first tick of the use and are gone, with the hand
 * emptied, once its 32 ticks have passed.
 */
package net.mcreator.akashiclibrary.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The reset scroll held on the use key for its 32 ticks takes every spent stat point back and is
 * used up.
 */
class LibraryResetScrollItemTest {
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
	void readingTheScrollResetsTheStats() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 5);
		// The scroll in hand on the server; the next tick puts it in the client's hand.
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LibraryItemRegistry.RESET_SCROLL.get()));
		host.tick(1);

		KeyMapping use = host.client().f_91066_.f_92095_;
		use.m_7249_(true);
		// Both the held state and a press on the binding are set before the tick, so the very next
		// tick already starts the use, as the following assert checks.
		KeyMapping.m_90835_(use.getKey());
		host.tick(1);
		assertTrue(player.m_6117_());
		// One tick into the use nothing has been taken back yet: the points return only when the
		// use completes.
		assertEquals(5, LibraryStatsHelper.getStatValue(player, "str"));
		// The key is released only after these 32 ticks, so the use runs its full length instead
		// of being cut short.
		host.tick(32);
		use.m_7249_(false);
		assertEquals(0, LibraryStatsHelper.getStatValue(player, "str"));
		// The scroll is used up, leaving the main hand empty.
		assertTrue(player.m_21205_().m_41619_());
	}
}

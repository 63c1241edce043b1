/*
 * Exercises the number-key hook for the alchemist. A copy of the hook's body runs against the live
 * client, its request goes through LibraryNetwork to the server, and the selected potion slot is
 * then read back there. The weapon is put straight into the runtime equipment in setup, so
 * AlchemistRequest 2 can turn the mode on without opening the menu.
 */
package net.mcreator.akashiclibrary.alchemist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The key press LibraryAlchemistPotionKeysMixin takes at the head of KeyboardHandler.keyPress (the
 * stand-in weaves no mixins): while the alchemist is active, key 3 is swallowed and selects potion
 * slot 2 on the server; with the mode off the key is left to vanilla.
 */
class AlchemistPotionKeyTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "int", 50);
		// Filling equipment slot 0 directly meets the weapon requirement that the mode toggle
		// checks.
		AlchemistRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The mixin's body; true where it cancels vanilla's keyPress. */
	private static boolean keyPress(long window, int key, int action) {
		// All three guards must pass before any key is taken: the event must come from the game
		// window, no screen may be open, and the client must see the mode as active. Otherwise
		// vanilla handles the key.
		Minecraft client = Minecraft.m_91087_();
		if (window != client.m_91268_().m_85439_() || client.f_91080_ != null || !AlchemistClient.active()) return false;
		// Only keys 1 to 4 are claimed. Key 3 gives request 4 + (GLFW_KEY_3 - GLFW_KEY_1) = 4 + 2
		// = 6, the request the server turns into potion slot 2. Release and repeat events are
		// still swallowed, but only a press sends the request.
		if (key < GLFW.GLFW_KEY_1 || key > GLFW.GLFW_KEY_4) return false;
		if (action == GLFW.GLFW_PRESS) LibraryNetwork.sendToServer(new AlchemistRequest(4 + key - GLFW.GLFW_KEY_1));
		return true;
	}

	@Test
	void keyThreeSelectsPotionSlotTwoOnlyWhileActive() {
		ServerPlayer player = host.player();
		long window = host.client().m_91268_().m_85439_();
		// Before the mode is on, the hook must return false so the key reaches vanilla.
		assertFalse(keyPress(window, GLFW.GLFW_KEY_3, GLFW.GLFW_PRESS));

		PacketDistributor.sendToServer(new AlchemistRequest(2));
		// Three ticks let the server turn the mode on and the client receive the active state that
		// the hook checks.
		host.tick(3);
		assertTrue(AlchemistRuntime.active(player));
		assertTrue(keyPress(window, GLFW.GLFW_KEY_3, GLFW.GLFW_PRESS));
		host.tick(2);
		// Two ticks after the key press, the server-side selection must be slot 2.
		assertEquals(2, AlchemistRuntime.state(player).potions.selected);
	}
}

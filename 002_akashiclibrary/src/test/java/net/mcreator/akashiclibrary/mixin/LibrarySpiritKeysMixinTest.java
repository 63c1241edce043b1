/*
 * Calls SpiritClient.handleKey as the key mixin would, with F pressed and no modifiers. It does so
 * once before the player has the traveler build and once after. A false return leaves the key to
 * vanilla, and a true return swallows it. Two ticks after the swallowed press, the spirit runtime
 * reports the player active on the server.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The key press LibrarySpiritKeysMixin hands to SpiritClient.handleKey (the stand-in weaves no
 * mixins): without a spirit build F reaches vanilla; with the traveler build F is swallowed and
 * turns the spirit on.
 */
class LibrarySpiritKeysMixinTest {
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
	void fTurnsTheSpiritOnOnlyForTheBuild() {
		ServerPlayer player = host.player();
		host.tick(2);
		// With no spirit build, the handler returns false and F is left for vanilla.
		assertFalse(SpiritClient.handleKey(GLFW.GLFW_KEY_F, 0, GLFW.GLFW_PRESS));

		LibraryStatsHelper.setStatValue(player, "spirit", 50);
		LibraryStatsHelper.setStatValue(player, "int", 50);
		// Together with spirit 50 and int 50, an item in spirit gear slot 2 makes up the traveler
		// build.
		SpiritRuntime.state(player).gear[2].m_6836_(0, new ItemStack(Items.f_42425_));
		// handleKey runs on the client side, so the ticks give the new build time to reach it
		// before the key is pressed.
		host.tick(25);
		assertTrue(SpiritClient.handleKey(GLFW.GLFW_KEY_F, 0, GLFW.GLFW_PRESS));
		host.tick(2);
		// The activation is read on the server player after the press.
		assertTrue(SpiritRuntime.active(player));
	}
}

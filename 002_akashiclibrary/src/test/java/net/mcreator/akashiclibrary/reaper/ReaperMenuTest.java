/*
 * Goes through the reaper menu the way a player would. The reaper stats are set, the host ticks
 * until the periodic snapshot marks the build available on the client, and G is pressed and
 * released through the client's key handler. The server player's open menu must then be a
 * ReaperMenu. Slot moves, the button and closing are driven through the menu's own calls, and both
 * the server state and the client snapshot are checked.
 */
package net.mcreator.akashiclibrary.reaper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.reaper.ReaperClient;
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
 * G (ReaperRequest 2) opens the reaper's one-slot weapon menu; a sword shift-clicked into it is
 * saved under akashic_reaper_v1, the screen's button turns the mode on, and while on the slot
 * refuses to give the weapon back.
 */
class ReaperMenuTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Spirit and luk are set before any tick, so the first snapshot already sees the build.
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theMenuTakesTheWeaponAndItsButtonTurnsTheModeOn() {
		ServerPlayer player = host.player();
		// The snapshot sent every 20 ticks tells the client the build is available.
		host.tick(20);
		assertTrue(ReaperClient.available());
		// The window handle is passed along with the key events; a press and then a release are
		// both fed in.
		long window = host.client().m_91268_().m_85439_();
		host.client().f_91068_.m_90893_(window, GLFW.GLFW_KEY_G, 0, GLFW.GLFW_PRESS, 0);
		host.client().f_91068_.m_90893_(window, GLFW.GLFW_KEY_G, 0, GLFW.GLFW_RELEASE, 0);
		// Two ticks let the request reach the server and the menu open.
		host.tick(2);
		ReaperMenu menu = assertInstanceOf(ReaperMenu.class, player.f_36096_);

		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42425_));
		menu.m_7648_(player, 28);
		// The move from menu index 28 is checked by its result: a Weapon compound carrying an id,
		// stored under ReaperRuntime.KEY.
		assertTrue(player.getPersistentData().m_128469_(ReaperRuntime.KEY).m_128469_("Weapon").m_128441_("id"));
		// Button id 0 turns the mode on, which shows both in ReaperRuntime's state and in the
		// menu's enabled flag.
		menu.m_6366_(player, 0);
		assertTrue(ReaperRuntime.state(player).enabled);
		assertTrue(menu.enabled());
		// Locked while on: shift-clicking the weapon out leaves it in the slot.
		menu.m_7648_(player, 0);
		// The equipment container is not empty, so the weapon stayed where it was.
		assertFalse(ReaperRuntime.state(player).equipment.m_7983_());

		// After the menu closes, one tick is enough for the server to report active and the client
		// snapshot to show Enabled.
		player.m_6915_();
		host.tick(1);
		assertTrue(ReaperRuntime.active(player));
		assertTrue(ReaperClient.state(host.localPlayer()).m_128471_("Enabled"));
	}
}

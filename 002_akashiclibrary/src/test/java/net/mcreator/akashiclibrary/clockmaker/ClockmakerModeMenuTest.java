package net.mcreator.akashiclibrary.clockmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.mcreator.akashiclibrary.HudLines;
import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerClient;
import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerScreen;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * A clockmaker (spirit 50, tech 50) presses F with nothing in the pendulum slot and is refused with
 * a hint; G opens the gear menu, a sword is shift-clicked in from the hotbar, and the menu's
 * "시계공 전투" button (menu button 0) turns the mode on, which the HUD then shows.
 */
class ClockmakerModeMenuTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		// While off, the snapshot telling the client the player is eligible comes every 20 ticks.
		host.tick(20);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Press and release go into the keyboard handler back to back; the two ticks after let the
	 * client's key handling send its request and the server reply.
	 */
	private static void press(int key) {
		long window = host.client().m_91268_().m_85439_();
		host.client().f_91068_.m_90893_(window, key, 0, GLFW.GLFW_PRESS, 0);
		host.client().f_91068_.m_90893_(window, key, 0, GLFW.GLFW_RELEASE, 0);
		host.tick(2);
	}

	/**
	 * Gui keeps the action-bar text in a private field, so it is read by reflection; null, meaning
	 * nothing shown, becomes "" so the assertion compares strings.
	 */
	private static String actionBar() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		Component message = (Component) field.get(host.client().f_91065_);
		return message == null ? "" : message.getString();
	}

	private static List<String> hud() {
		return HudLines.drawn(host.client());
	}

	@Test
	void fWithoutAWeaponIsRefusedAndTheMenuTurnsTheModeOn() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		// With nothing in the pendulum slot, F must leave the mode off and give the hint below.
		press(GLFW.GLFW_KEY_F);
		assertFalse(ClockmakerRuntime.active(player));
		assertEquals("G 메뉴에 기준 근접 무기를 장착하세요.", actionBar());

		// The sword goes into inventory slot 0, which is the hotbar's first slot.
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42425_));
		press(GLFW.GLFW_KEY_G);
		// G must open the menu on the server (the player's open container) and its screen on the
		// client.
		ClockmakerMenu menu = assertInstanceOf(ClockmakerMenu.class, player.f_36096_);
		ClockmakerScreen screen = assertInstanceOf(ClockmakerScreen.class, host.client().f_91080_);
		// Hotbar slot 0 is menu slot 28; a shift-click moves the sword into the pendulum slot.
		host.client().f_91072_.m_171799_(menu.f_38840_, 28, 0, ClickType.QUICK_MOVE, host.localPlayer());
		host.tick(1);
		// After the shift-click the sword sits in equipment slot 0, the pendulum slot.
		assertEquals(Items.f_42425_, ClockmakerRuntime.state(player).equipment.m_8020_(0).m_41720_());

		// The refused F set the 6-tick toggle debounce. The "시계공 전투" button sits 8 right of and
		// 65 below the 176x182 panel's corner.
		host.tick(6);
		// The click lands 2 pixels inside the button's corner: for a 400x300 screen the panel's
		// corner is (112, 59), so the click is at (122, 126).
		screen.m_6375_((screen.f_96543_ - 176) / 2 + 10, (screen.f_96544_ - 182) / 2 + 67, 0);
		host.tick(2);
		// The mode is on at the server first; the client flag and HUD line are checked only after
		// the screen is dismissed and two more ticks pass.
		assertTrue(ClockmakerRuntime.active(player));
		screen.m_7379_();
		host.tick(2);
		assertTrue(ClockmakerClient.active());
		assertTrue(hud().contains("시계공 · 좌 시계추 / 우 잔상 / 좌+우 시간 정지 / F 전투 / G 장착"));
	}
}

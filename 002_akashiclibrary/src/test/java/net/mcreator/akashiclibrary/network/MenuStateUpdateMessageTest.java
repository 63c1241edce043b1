/*
 * Tests that LibraryGUIMenu.sendMenuStateUpdate carries a change across sides. A server menu and a
 * client menu are installed as the open menus of the server player and the local player, and a
 * RecordingScreen is set as the client's current screen to capture notifications. A server-side
 * update must reach the client menu and the screen; a client-side update must end up in both
 * menus. State keys take the form elementType:name.
 */
package net.mcreator.akashiclibrary.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.init.AkashicLibraryModScreens;
import net.mcreator.akashiclibrary.world.inventory.LibraryGUIMenu;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A menu state change made on one side reaches the same menu open on the other side, and on the
 * client the open screen is told.
 */
class MenuStateUpdateMessageTest {
	private static StandInHost host;

	/**
	 * Implements ScreenAccessor so that the menu's client-side handling can call updateMenuState
	 * on it. Each call is kept as a string in updates.
	 */
	static final class RecordingScreen extends Screen implements AkashicLibraryModScreens.ScreenAccessor {
		final List<String> updates = new ArrayList<>();

		RecordingScreen() {
			super(Component.m_237113_("menu state test"));
		}

		@Override
		public void updateMenuState(int elementType, String name, Object elementState) {
			// Builds the same elementType:name form the menu uses for keys and appends the value.
			// For example, 0, search and stone give 0:search=stone.
			updates.add(elementType + ":" + name + "=" + elementState);
		}
	}

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void stateUpdatesReachThePeerMenuAndScreen() {
		// Both menus use container id 1, so an update sent from one side matches the menu open on
		// the other.
		LibraryGUIMenu serverMenu = new LibraryGUIMenu(1, host.player().m_150109_(), null);
		LibraryGUIMenu clientMenu = new LibraryGUIMenu(1, host.localPlayer().m_150109_(), null);
		host.player().f_36096_ = serverMenu;
		host.localPlayer().f_36096_ = clientMenu;
		RecordingScreen screen = new RecordingScreen();
		// The screen is installed before any update is sent, so the first notification is not
		// missed.
		host.client().f_91080_ = screen;

		serverMenu.sendMenuStateUpdate(host.player(), 0, "search", "stone", false);
		host.tick(1);
		// The key joins elementType 0 and name search with a colon.
		assertEquals("stone", clientMenu.getMenuState().get("0:search"));
		assertEquals(List.of("0:search=stone"), screen.updates);

		clientMenu.sendMenuStateUpdate(host.localPlayer(), 1, "locked", true, false);
		host.tick(1);
		// Boolean values travel as well as strings: the server menu now holds true under 1:locked.
		assertEquals(true, serverMenu.getMenuState().get("1:locked"));
		// The client menu also holds the value it sent, so the sender's own state is updated too.
		assertEquals(true, clientMenu.getMenuState().get("1:locked"));
	}
}

/*
 * Exercises the codex and stats screens through real client input on one host. openCodex closes
 * whatever screen is open, sends a K press and release straight to the client keyboard handler and
 * ticks twice, which gives the server and the client time to open the menu and the screen. click
 * offsets a point by the corner of the centred image, so x and y are measured inside the 348 by
 * 224 codex image or the 256 by 200 stats image. The tests cover the menu on both sides,
 * registering items from the list and from the grid, and the stats "+" button with exactly one
 * ability point.
 */
package net.mcreator.akashiclibrary.client.library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.mcreator.akashiclibrary.world.inventory.LibraryGUIMenu;
import net.mcreator.akashiclibrary.world.inventory.LibraryStatsGUIMenu;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * K opens the collection codex on the server and the client; in the codex, the "지금 등록 가능" list
 * registers the held item, and so does a click on an unregistered item in the grid; the codex's
 * "스탯" button opens the stats screen, whose "+" spends one ability point, and spends nothing once
 * none is left.
 */
class LibraryCodexKeyTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** Closes any open screen, then presses K through the client's keyboard. */
	private static Screen openCodex() {
		// Closing any screen first means every test starts its K press with no screen open,
		// whatever the previous test left behind.
		if (host.client().f_91080_ != null)
			host.client().f_91080_.m_7379_();
		host.tick(1);
		long window = host.client().m_91268_().m_85439_();
		// Press and release are sent back to back, as a single tap of K.
		host.client().f_91068_.m_90893_(window, GLFW.GLFW_KEY_K, 0, GLFW.GLFW_PRESS, 0);
		host.client().f_91068_.m_90893_(window, GLFW.GLFW_KEY_K, 0, GLFW.GLFW_RELEASE, 0);
		host.tick(2);
		return host.client().f_91080_;
	}

	/** A left click at x, y from the corner of a screen's centred image of the given size. */
	private static void click(Screen screen, int width, int height, int x, int y) {
		// Integer division centres the image. For example, a 400 by 300 screen puts the codex
		// corner at (26, 38), so point (10, 200) is clicked at (36, 238).
		screen.m_6375_((screen.f_96543_ - width) / 2 + x, (screen.f_96544_ - height) / 2 + y, 0);
		host.tick(2);
	}

	@Test
	void theKeyOpensTheCodexOnBothSides() {
		assertInstanceOf(LibraryGUIScreen.class, openCodex());
		assertInstanceOf(LibraryGUIMenu.class, host.player().f_36096_);
		assertInstanceOf(LibraryGUIMenu.class, host.localPlayer().f_36096_);
	}

	@Test
	void theCodexRegistersTheHeldItem() {
		// The server gives the bones; the next tick sends them to the client, whose inventory the list shows.
		host.player().m_150109_().m_6836_(0, new ItemStack(Items.f_42500_, 3));
		host.tick(1);
		Screen codex = openCodex();
		// "지금 등록 가능" lists the inventory's unregistered items; the held bones are the first.
		click(codex, 348, 224, 10, 200);
		click(codex, 348, 224, 70, 50);
		click(codex, 348, 224, 10, 200);
		assertTrue(LibraryCollectionHelper.isRegistered(host.player(), Items.f_42500_));
		assertEquals(2, host.player().m_150109_().m_8020_(0).m_41613_());
		// The client's own collection copy has to show the registration as well, not only the
		// server.
		assertTrue(LibraryClientCollection.isRegistered("minecraft:bone"));
	}

	@Test
	void clickingAnUnregisteredItemInTheGridRegistersIt() {
		// The grid's first cell shows the catalogue's first item; the server gives the player one.
		ItemStack first = LibraryCollectionCatalogue.page("", 0).get(0);
		host.player().m_150109_().m_6836_(1, first.m_41777_());
		host.tick(1);
		click(openCodex(), 348, 224, 70, 50);
		assertTrue(LibraryCollectionHelper.isRegistered(host.player(), first.m_41720_()));
		// The single copy handed over is used up, leaving the slot empty.
		assertTrue(host.player().m_150109_().m_8020_(1).m_41619_());
	}

	@Test
	void plusSpendsAPointAndNothingWithoutOne() {
		ServerPlayer player = host.player();
		// Every point there is goes into STR, then the command gives exactly one.
		LibraryStatsHelper.setStatValue(player, "str", LibraryStatsHelper.getStatValue(player, "str") + LibraryStatsHelper.getAvailablePoints(player));
		host.runCommand("akashic_stat ap add " + player.m_36316_().getName() + " 1");
		// Point (260, 28) in the codex image is its stats button.
		click(openCodex(), 348, 224, 260, 28);
		Screen stats = assertInstanceOf(LibraryStatsGUIScreen.class, host.client().f_91080_);
		assertInstanceOf(LibraryStatsGUIMenu.class, player.f_36096_);
		// The "+" at (118, 28) of the stats image belongs to the first stat in the client's list,
		// whose id is read here.
		String first = LibraryClientStats.getStats().get(0).internalId();
		int value = LibraryStatsHelper.getStatValue(player, first);

		click(stats, 256, 200, 118, 28);
		assertEquals(value + 1, LibraryStatsHelper.getStatValue(player, first));
		assertEquals(0, LibraryStatsHelper.getAvailablePoints(player));
		assertEquals(0, LibraryClientStats.getAvailablePoints());

		// With no points left, a second click leaves the value at value + 1.
		click(stats, 256, 200, 118, 28);
		assertEquals(value + 1, LibraryStatsHelper.getStatValue(player, first));
	}
}

/*
 * Checks the assassin mode keys and menu through real key events on the client keyboard handler.
 * After the eligibility snapshot arrives, F with no weapon is refused. G opens AssassinMenu, and a
 * sword moved into its slot is saved at once in the player's persistent data. The menu's button
 * then turns the mode on and locks the slot, and the client sees the mode as active after the menu
 * is left.
 */
package net.mcreator.akashiclibrary.assassin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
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
 * F on an empty weapon slot is refused; G opens the assassin's one-slot menu, a katana shift-
 * clicked into it is kept (saved under akashic_assassin_v1) and the menu's button turns the mode
 * on, after which the slot stays locked.
 */
class AssassinModeMenuTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Dex 50 and luk 50 make up the build that the eligibility snapshot reports.
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Sends a press followed by a release for the key through the client's f_91068_ handler, then
	 * two ticks so the server can react.
	 */
	private static void press(int key) {
		long window = host.client().m_91268_().m_85439_();
		host.client().f_91068_.m_90893_(window, key, 0, GLFW.GLFW_PRESS, 0);
		host.client().f_91068_.m_90893_(window, key, 0, GLFW.GLFW_RELEASE, 0);
		host.tick(2);
	}

	@Test
	void theMenuButtonTurnsTheModeOnWithTheKatanaPutInTheSlot() {
		ServerPlayer player = host.player();
		// The snapshot sent every 20 ticks tells the client the build is eligible.
		host.tick(20);
		assertTrue(AssassinClient.eligible());
		// F with the weapon slot still empty must leave the mode off.
		press(GLFW.GLFW_KEY_F);
		assertFalse(AssassinRuntime.active(player));

		press(GLFW.GLFW_KEY_G);
		AssassinMenu menu = assertInstanceOf(AssassinMenu.class, player.f_36096_);
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42425_));
		// Inventory slot 0 is menu slot 28. The moved sword must appear at once under the Weapon
		// compound of AssassinRuntime.KEY in persistent data.
		menu.m_7648_(player, 28);
		assertTrue(player.getPersistentData().m_128469_(AssassinRuntime.KEY).m_128469_("Weapon").m_128441_("id"));
		host.tick(6);
		// The button is invoked on the server-side menu directly, not sent from the client.
		menu.m_6366_(player, 0);
		assertTrue(AssassinRuntime.active(player));
		assertTrue(menu.enabled());
		// With the mode on, slot 0 must refuse to give up its item.
		assertFalse(menu.f_38839_.get(0).m_8010_(player));
		player.m_6915_();
		host.tick(1);
		// One tick after the menu is left, the client state for the local player must show the
		// mode as active.
		assertTrue(AssassinClient.active(host.localPlayer()));
	}
}

/*
 * Replays the fixer stance-key logic for a player whose loadout holds one item in its first slot,
 * then reads the stance that the server settles on. The local keyPress copy lets the test call the
 * key logic directly: a press sends a FixerRequest through LibraryNetwork, and the ticks that
 * follow let the server apply it to FixerRuntime's per-player state. The fixer spell must have
 * been cast first, because every press is ignored while FixerClient is not active.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.fixer.FixerRequest;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryFixerModeSpell;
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
 * The key press LibraryFixerStanceKeysMixin takes at the head of KeyboardHandler.keyPress (the
 * stand-in weaves no mixins): with the fixer on, key 2 is swallowed and selects the spear stance;
 * key 3 asks for the pistol stance, which falls back to melee while no pistol is in the loadout.
 */
class LibraryFixerStanceKeysMixinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The mixin's body; true where it cancels vanilla's keyPress. */
	private static boolean keyPress(long window, int key, int action) {
		Minecraft mc = Minecraft.m_91087_();
		// Only a press in the game window, with no screen open and fixer mode on, is considered;
		// any other press returns false and reaches vanilla untouched.
		if (window != mc.m_91268_().m_85439_() || mc.f_91080_ != null || !FixerClient.active())
			return false;
		// While FixerGunView reports a native gun held, key codes 53 to 57 and any key that
		// matches either of the two checked key mappings are swallowed without sending anything.
		if (FixerGunView.nativeHeld(mc.f_91074_) && ((key >= 53 && key <= 57) || mc.f_91066_.f_92094_.m_90832_(key, 0)
				|| mc.f_91066_.f_92093_.m_90832_(key, 0)))
			return true;
		// Only key codes 49 to 52, which are GLFW_KEY_1 to GLFW_KEY_4, go further; every other key
		// is left to vanilla.
		if (key < 49 || key > 52)
			return false;
		// Only a press sends a request, but a repeat or release of the same key is still swallowed
		// by the return below. The first argument is 5 + key − 49, so GLFW_KEY_2 (50) sends 6 and
		// GLFW_KEY_3 (51) sends 7, while key 52 sends 14.
		if (action == GLFW.GLFW_PRESS)
			LibraryNetwork.sendToServer(new FixerRequest(key == 52 ? 14 : 5 + key - 49, 0, 0));
		return true;
	}

	@Test
	void keyTwoTakesTheSpearStanceAndKeyThreeNeedsAPistol() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		LibraryStatsHelper.setStatValue(player, "tech", 50);
		// The first loadout slot gets this item and no pistol, which is what makes the later key-3
		// request fall back.
		FixerRuntime.state(player).loadout.slots[0].m_6836_(0, new ItemStack(Items.f_42425_));
		host.tick(20);
		// The cast is asserted to succeed with the dexterity and tech values set above, and it
		// must come before the presses because they are ignored while the mode is off.
		assertTrue(new LibraryFixerModeSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player)));
		host.tick(1);
		long window = host.client().m_91268_().m_85439_();

		assertTrue(keyPress(window, GLFW.GLFW_KEY_2, GLFW.GLFW_PRESS));
		// Two ticks let the server receive and handle the request before the state is read.
		host.tick(2);
		assertEquals(1, FixerRuntime.state(player).stance);

		assertTrue(keyPress(window, GLFW.GLFW_KEY_3, GLFW.GLFW_PRESS));
		host.tick(2);
		// With no pistol in the loadout the key-3 request lands on stance 0, the melee stance.
		assertEquals(0, FixerRuntime.state(player).stance);
	}
}

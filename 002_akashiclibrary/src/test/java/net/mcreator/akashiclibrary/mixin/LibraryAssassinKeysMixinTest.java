/*
 * Drives the assassin mode end to end on the host: one press before the build is eligible, stat
 * and equipment changes, a second press, a server check, then sneaking and a visibility check.
 * keyPress and hidden take the same decisions the two mixins take and return whether vanilla's
 * call would be cancelled or answered invisible. Order matters: eligibility must be set and ticked
 * before the swallowed press, and the request must reach the server before AssassinRuntime.active
 * is read.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.assassin.AssassinRequest;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The key press LibraryAssassinKeysMixin takes at the head of KeyboardHandler.keyPress and the
 * check LibraryAssassinStealthMixin puts at the head of Entity.isInvisibleTo (the stand-in weaves
 * no mixins): before the build is eligible F reaches vanilla; once eligible F is swallowed and
 * turns the mode on, and a sneaking assassin is then hidden from another viewer but not from
 * itself.
 */
class LibraryAssassinKeysMixinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** LibraryAssassinKeysMixin's body; true where it cancels vanilla's keyPress. */
	private static boolean keyPress(long window, int key, int action) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Any of three reasons lets the key through untouched: another window, minecraft.f_91080_
		// being set, or a build that is not eligible.
		if (window != minecraft.m_91268_().m_85439_() || minecraft.f_91080_ != null || !AssassinClient.eligible())
			return false;
		// The key is matched against TOGGLE with scancode 0; any other key also falls through to
		// vanilla.
		if (!AssassinClient.TOGGLE.m_90832_(key, 0))
			return false;
		// Only a press sends AssassinRequest(2); a repeat or release of the same key still returns
		// true, so it is swallowed without sending anything.
		if (action == GLFW.GLFW_PRESS)
			LibraryNetwork.sendToServer(new AssassinRequest(2));
		return true;
	}

	/** LibraryAssassinStealthMixin's body; true where it answers "invisible". */
	private static boolean hidden(AbstractClientPlayer target, Player viewer) {
		// A player is never hidden from itself, nor from a viewer for which target.m_7307_ holds.
		if (target == viewer || target.m_7307_(viewer))
			return false;
		CompoundTag state = AssassinClient.state(target);
		// All three must hold to hide: a state tag exists, the mode is active, and its Stealth
		// flag is true; a null state means visible.
		return state != null && AssassinClient.active(target) && state.m_128471_("Stealth");
	}

	@Test
	void fTurnsTheModeOnAndSneakingHidesTheAssassin() {
		ServerPlayer player = host.player();
		long window = host.client().m_91268_().m_85439_();
		// At this first press no dex, luk or equipment has been set, so eligible() is false and F
		// reaches vanilla.
		host.tick(2);
		assertFalse(keyPress(window, GLFW.GLFW_KEY_F, GLFW.GLFW_PRESS));

		// Dex and luk at 50 plus an item in equipment slot 0 are what this test sets before
		// expecting eligibility; 25 ticks run before F is tried again.
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		AssassinRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		host.tick(25);
		assertTrue(keyPress(window, GLFW.GLFW_KEY_F, GLFW.GLFW_PRESS));
		// Eight ticks give the sent request time to be handled before the server-side active
		// check.
		host.tick(8);
		assertTrue(AssassinRuntime.active(player));

		// Holding f_92090_ through m_7249_(true) is how the test makes the local player sneak;
		// three ticks run before visibility is checked.
		host.client().f_91066_.f_92090_.m_7249_(true);
		host.tick(3);
		AbstractClientPlayer local = host.localPlayer();
		// The server's player object stands for a second viewer on this client.
		assertTrue(hidden(local, player));
		assertFalse(hidden(local, local));
	}
}

/*
 * Checks the gunslinger key chain as the mixin runs it, using a test gun registered under its own
 * id when the class starts. The local keyPress tries the engineer arms, juggernaut and gunslinger
 * handlers in that order and stops at the first one that claims the key. The test stores the gun
 * in the first gunslinger slot and presses H both before and after setting the build stat. It then
 * checks the server-side state that each press leaves behind.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.mcreator.akashiclibrary.client.gunslinger.GunslingerClient;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautClient;
import net.mcreator.akashiclibrary.gunslinger.GunslingerRuntime;
import net.mcreator.akashiclibrary.client.mech.arms.EngineerArmsClient;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The key chain LibraryGunslingerKeysMixin runs at the head of KeyboardHandler.keyPress (the
 * stand-in weaves no mixins): engineer arms, then juggernaut, then gunslinger. Without the build,
 * H reaches vanilla; with it, H is swallowed and draws the stored gun, and while active key 6 is
 * swallowed without changing the selection.
 */
class LibraryGunslingerKeysMixinTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "pistol");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// A minimal gun index holding 12 rounds is registered, so a gun built with this id
		// resolves in TaCZ.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("pistol", new Gson().fromJson("{\"ammo_amount\": 12}", GunData.class)));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The mixin's body; true where it cancels vanilla's keyPress. */
	private static boolean keyPress(long window, int key, int action) {
		// Because || short-circuits, a later handler never sees a key that an earlier one has
		// already taken, and the result is true if any handler took it.
		return EngineerArmsClient.key(window, key, 0, action) || JuggernautClient.key(window, key, 0, action)
				|| GunslingerClient.key(window, key, 0, action);
	}

	@Test
	void hDrawsTheStoredGunOnlyForTheBuild() {
		ServerPlayer player = host.player();
		long window = host.client().m_91268_().m_85439_();
		ItemStack gun = GunItemBuilder.create().setId(GUN).forceBuild();
		// The gun is placed in the first storage slot rather than in the hand, so the H press has
		// to draw it from storage.
		GunslingerRuntime.state(player).slots.m_6836_(0, gun);
		host.tick(2);
		// Without the build the whole chain returns false, so H falls through to vanilla.
		assertFalse(keyPress(window, GLFW.GLFW_KEY_H, GLFW.GLFW_PRESS));

		// Dexterity 100 of 100 is the gunslinger build.
		LibraryStatsHelper.setStatValue(player, "dex", 100);
		// Twenty-five ticks let the server pick up the new stat before H is pressed again.
		host.tick(25);
		assertTrue(keyPress(window, GLFW.GLFW_KEY_H, GLFW.GLFW_PRESS));
		host.tick(2);
		assertTrue(GunslingerRuntime.active(player));
		// assertSame shows that the very stack that was stored is now in the main hand, not a copy
		// of it.
		assertSame(gun, player.m_21205_());

		// Key 6 is swallowed while the mode is active, yet the selection stays at slot 0.
		assertTrue(keyPress(window, GLFW.GLFW_KEY_6, GLFW.GLFW_PRESS));
		host.tick(2);
		assertEquals(0, GunslingerRuntime.state(player).selected);
	}
}

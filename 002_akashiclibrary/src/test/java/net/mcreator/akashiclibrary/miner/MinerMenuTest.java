/*
 * Drives the miner menu the way a player would: the G key opens it, then a quick move and two
 * button clicks change its contents and switches. The saved compound under MinerRuntime.KEY and
 * the client's copy of the state are then read back. The build stats are set before any tick, so
 * the first 20-tick snapshot already marks the build as available.
 */
package net.mcreator.akashiclibrary.miner;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.miner.MinerClient;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * G (MinerRequest 2) opens the miner's menu: a sword shift-clicked into its slot, button 1 (the
 * doppelganger) and button 0 (combat) are saved under akashic_miner_v1 and reach the client.
 */
class MinerMenuTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Set here, before the test's first tick, so the snapshot sent on tick 20 already reports
		// the build.
		LibraryStatsHelper.setStatValue(host.player(), "str", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theMenuSwitchesTheDoppelgangerOffAndCombatOn() {
		ServerPlayer player = host.player();
		// The snapshot sent every 20 ticks tells the client the build is available.
		host.tick(20);
		// Both the press and the release go through the client's keyboard handler with the real
		// window handle, so the key mapping sees a full tap.
		long window = host.client().m_91268_().m_85439_();
		host.client().f_91068_.m_90893_(window, GLFW.GLFW_KEY_G, 0, GLFW.GLFW_PRESS, 0);
		host.client().f_91068_.m_90893_(window, GLFW.GLFW_KEY_G, 0, GLFW.GLFW_RELEASE, 0);
		// Two ticks give the request time to reach the server and for the opened menu to be set on
		// the player.
		host.tick(2);
		MinerMenu menu = assertInstanceOf(MinerMenu.class, player.f_36096_);

		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42425_));
		// Quick-moves menu slot 28. The Weapon tag found under the saved key shows that this slot
		// holds the item just placed in inventory slot 0.
		menu.m_7648_(player, 28);
		// Button 1 flips the shadow from its default of on to off, which is why Shadow then reads
		// false.
		menu.m_6366_(player, 1);
		// Button 0 turns combat on, so active(player) is true without a separate F request.
		menu.m_6366_(player, 0);
		CompoundTag saved = player.getPersistentData().m_128469_(MinerRuntime.KEY);
		assertTrue(saved.m_128469_("Weapon").m_128441_("id"));
		assertFalse(saved.m_128471_("Shadow"));
		assertTrue(MinerRuntime.active(player));

		player.m_6915_();
		// One tick after the player call lets the changed state reach the client copy that
		// MinerClient reads.
		host.tick(1);
		assertTrue(MinerClient.active(host.localPlayer()));
		assertFalse(MinerClient.state(host.localPlayer()).m_128471_("Shadow"));
	}
}

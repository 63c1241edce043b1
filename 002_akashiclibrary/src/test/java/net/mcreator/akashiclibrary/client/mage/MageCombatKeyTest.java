/*
 * Sets int to 100 and ticks ten times so that the server's snapshot marking mage combat as
 * available can reach the client. It then calls MageCombatClient.key directly with the client
 * window, the way the hotbar key mixin does. The key one below F must return false, which leaves
 * it to vanilla, and F must return true. Two ticks later the server must report mage combat as
 * active for the player.
 */
package net.mcreator.akashiclibrary.client.mage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The key press LibraryMageHotbarKeysMixin hands to MageCombatClient.key: once the server's
 * snapshot marks mage combat available, F is taken (vanilla keyPress cancelled) and asks the
 * server to turn combat on; a key that isn't the mage's (here E, next to F) is left to vanilla.
 */
class MageCombatKeyTest {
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
	void fTurnsMageCombatOnOtherKeysPassThrough() {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "int", 100);
		host.tick(10);
		long window = host.client().m_91268_().m_85439_();

		// KEY_F - 1 is the key code just below F, which is E.
		assertFalse(MageCombatClient.key(window, InputConstants.KEY_F - 1, 0, InputConstants.PRESS));
		assertTrue(MageCombatClient.key(window, InputConstants.KEY_F, 0, InputConstants.PRESS));
		// Two ticks let the combat request sent by F reach the server before the runtime is
		// checked.
		host.tick(2);
		assertTrue(MageEquipmentRuntime.active(player));
	}
}

/*
 * Puts a weapon in inventory slot 9 and waits for the once-a-second sync, so the client knows the
 * bard may open the menu, then presses G through SpiritClient.handleKey. Clicks at offsets from
 * the centred 176 by 187 panel carry the weapon into gear slot 1 and switch the mode on. A second
 * click on the slot while the mode is on must leave the weapon in place and the cursor empty.
 * Closing the screen writes the slot into the player's persistent data under SpiritRuntime.KEY.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritScreen;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A bard (spirit 50, dex 50) presses G, which LibrarySpiritKeysMixin hands to
 * SpiritClient.handleKey (the stand-in weaves no mixins): the gear screen opens, the sword moves
 * from the inventory into the bard's slot, and the ON/OFF button turns the mode on. While on, the
 * slot refuses to give the sword back; closing the screen saves it in the player's data.
 */
class SpiritGearMenuTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Turns panel offsets into screen coordinates and left-clicks, then waits two ticks for the
	 * menu change to reach the server.
	 */
	private static void click(SpiritScreen screen, int x, int y) {
		screen.m_6375_((screen.f_96543_ - 176) / 2 + x, (screen.f_96544_ - 187) / 2 + y, 0);
		host.tick(2);
	}

	@Test
	void theMenuKeyOpensTheGearScreenWhereTheWeaponGoesInAndTheModeTurnsOn() {
		ServerPlayer player = host.player();
		player.m_150109_().m_6836_(9, new ItemStack(Items.f_42425_));
		// The disabled mode syncs once a second, which tells the client it is eligible.
		host.tick(20);
		// 71 is G's key code; handleKey returns true when it takes the key, and the screen opens
		// two ticks later.
		assertTrue(SpiritClient.handleKey(71, 0, 1));
		host.tick(2);
		SpiritScreen screen = assertInstanceOf(SpiritScreen.class, host.client().f_91080_);

		// Inventory slot 9 (first row), then the bard's gear slot, then the ON/OFF button.
		click(screen, 16, 111);
		click(screen, 88, 50);
		assertEquals(Items.f_42425_, SpiritRuntime.state(player).gear[1].m_8020_(0).m_41720_());
		click(screen, 40, 76);
		assertTrue(SpiritRuntime.active(player));
		click(screen, 88, 50);
		assertEquals(Items.f_42425_, SpiritRuntime.state(player).gear[1].m_8020_(0).m_41720_());
		// The cursor is empty, so the refused pickup left the weapon in the slot and not on the
		// mouse.
		assertTrue(player.f_36096_.m_142621_().m_41619_());

		screen.m_7379_();
		host.tick(2);
		// Saved under Weapon1, matching gear slot 1.
		assertEquals(Items.f_42425_, ItemStack.m_41712_(player.getPersistentData().m_128469_(SpiritRuntime.KEY)
				.m_128469_("Weapon1")).m_41720_());
	}
}

/*
 * Opens the gambler weapon menu through the G key payload, then drives its slot and button
 * directly on the server side. The first test checks that the menu slot is backed by the runtime's
 * own equipment container, so whatever is placed in it is what card combat later reads. The second
 * test builds a menu over a separate container to check the slot's placement rule and shift-click
 * handling without touching the runtime.
 */
package net.mcreator.akashiclibrary.gambler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The G key (GamblerInputPayload 0) opens a gambler's one-slot weapon menu; its button turns card
 * combat on only with an accepted weapon in the slot, and the slot refuses what the weapon rule
 * refuses.
 */
class GamblerMenuKeyTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Luck 100 makes this player a gambler for both tests.
		LibraryStatsHelper.setStatValue(host.player(), "luk", 100);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theKeyOpensTheWeaponMenuAndItsButtonTogglesCardCombat() {
		ServerPlayer player = host.player();
		PacketDistributor.sendToServer(new GamblerInputPayload(0));
		host.tick(1);
		GamblerMenu menu = assertInstanceOf(GamblerMenu.class, player.f_36096_);
		// assertSame proves the slot writes straight into the runtime state, not into a copy of
		// it.
		assertSame(GamblerRuntime.state(player).equipment, menu.f_38839_.get(0).f_40218_);

		// Button 0 with an empty slot must leave card combat off.
		menu.m_6366_(player, 0);
		assertFalse(GamblerRuntime.state(player).enabled);

		menu.f_38839_.get(0).m_5852_(new ItemStack(Items.f_42425_));
		// Ten ticks pass before pressing the button again, with the weapon now in the slot.
		host.tick(10);
		menu.m_6366_(player, 0);
		assertTrue(GamblerRuntime.active(player));
		player.m_6915_();
	}

	@Test
	void theWeaponSlotRefusesAStackTheRuleDoesNotAccept() {
		ServerPlayer player = host.player();
		// Window id 7 and a fresh one-slot container keep this test independent of the runtime's
		// equipment.
		GamblerMenu menu = new GamblerMenu(7, player.m_150109_(), new net.minecraft.world.SimpleContainer(1));
		assertFalse(menu.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42395_)));
		assertTrue(menu.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42425_)));
		// Shift-clicking the pickaxe from the hotbar leaves it where it was.
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42395_));
		// Index 28 in the menu is the hotbar slot that holds the pickaxe, according to the comment
		// above.
		menu.m_7648_(player, 28);
		assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
		// The move was refused, so the stack is still in inventory slot 0.
		assertFalse(player.m_150109_().m_8020_(0).m_41619_());
	}
}

/*
 * Drives the alchemist's G menus end to end on one StandInHost, whose player is given tech 50 and
 * int 50 once in setup. The G payload opens AlchemistMenu on the server, and menu buttons are sent
 * from the client and then given two ticks to settle. Each step depends on what the step before it
 * left behind: the refused toggle's debounce, the sword moved into the weapon slot and the active
 * mode. The assertions must therefore stay in this order. Results are read both from
 * AlchemistRuntime on the server and from what reached the client: the overlay text and the
 * AlchemistClient snapshot.
 */
package net.mcreator.akashiclibrary.alchemist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.gambler.GamblerInputPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An alchemist (tech 50, int 50) presses G (GamblerInputPayload 0): the weapon menu's button 0
 * refuses the mode with an empty weapon slot, then turns it on once a sword is shift-clicked in,
 * and the slot stays locked while the mode is on. Button 1 opens the potion storage, where a
 * potion with an effect equips and button 3 selects its slot.
 */
class AlchemistMenusTest {
	/**
	 * Started once before every test and stopped once after them all, so the stats and items set
	 * on its player carry through the whole class.
	 */
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "int", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Reaches the private overlayMessage field of the Gui held in the client's f_91065_ by
	 * reflection, because that text is what shows the refusal the server sent; getDeclaredField
	 * throws if no field has that name at runtime.
	 */
	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	/**
	 * Builds a potion stack whose CustomPotionEffects list has one entry with the given effect id
	 * and a Duration of 600. The storage slot refuses the same item without this tag, so this
	 * entry is what lets it be equipped. PotionLaserChainTest also uses it.
	 */
	static ItemStack potion(String effect) {
		CompoundTag entry = new CompoundTag();
		entry.m_128359_("id", effect);
		entry.m_128405_("Duration", 600);
		ListTag effects = new ListTag();
		effects.add(entry);
		ItemStack stack = new ItemStack(Items.f_42736_);
		stack.m_41784_().m_128365_("CustomPotionEffects", effects);
		return stack;
	}

	/**
	 * Sends a button click for the given container id from the client, then gives the server and
	 * the reply two ticks before the caller asserts.
	 */
	private static void button(int containerId, int id) {
		host.client().f_91072_.m_105208_(containerId, id);
		host.tick(2);
	}

	@Test
	void theWeaponMenuTogglesTheModeAndLeadsToThePotionStorage() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		// The sword waits in inventory slot 0 while the first toggle is refused, and is moved into
		// the weapon slot only afterwards.
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42425_));
		// One tick after the G payload, the player's open container must be the alchemist weapon
		// menu.
		PacketDistributor.sendToServer(new GamblerInputPayload(0));
		host.tick(1);
		AlchemistMenu menu = assertInstanceOf(AlchemistMenu.class, player.f_36096_);

		// With the weapon slot still empty, button 0 must leave the mode off and put the refusal
		// message on the client's overlay.
		button(menu.f_38840_, 0);
		assertFalse(AlchemistRuntime.state(player).enabled);
		assertEquals("G 메뉴에 무기 1개를 장착하세요.", overlay().getString());

		// Hotbar slot 0 is menu slot 28; the refused toggle set the 10-tick debounce.
		menu.m_7648_(player, 28);
		// Waiting out the debounce lets the second button 0 press through.
		host.tick(10);
		button(menu.f_38840_, 0);
		// Within the button's two ticks, both the server runtime and the client's view must report
		// the mode as on.
		assertTrue(AlchemistRuntime.active(player));
		assertTrue(AlchemistClient.active());
		// Moving menu slot 0 out yields an empty stack because the slot is locked while the mode
		// is on, and the runtime equipment still holds the sword.
		assertTrue(menu.m_7648_(player, 0).m_41619_());
		assertFalse(AlchemistRuntime.state(player).equipment.m_7983_());

		button(menu.f_38840_, 1);
		AlchemistPotionMenu potions = assertInstanceOf(AlchemistPotionMenu.class, player.f_36096_);
		// Storage slot 2 refuses a plain potion item with no effects tag but accepts the stack
		// built by potion().
		assertFalse(potions.f_38839_.get(2).m_5857_(new ItemStack(Items.f_42736_)));
		ItemStack seared = potion("akashic_library:chef_seared");
		assertTrue(potions.f_38839_.get(2).m_5857_(seared));
		// The stack is set into the server-side slot directly; button 3 then selects it as the
		// active potion.
		potions.f_38839_.get(2).m_5852_(seared);
		button(potions.f_38840_, 3);
		// The client snapshot must carry selected index 2 and the equipped potion's item id.
		CompoundTag snapshot = AlchemistClient.state(host.localPlayer());
		assertEquals(2, snapshot.m_128451_("SelectedPotion"));
		assertEquals("minecraft:splash_potion", snapshot.m_128469_("Potion").m_128461_("id"));

		// Button 0 in the storage leads back to the weapon menu.
		button(potions.f_38840_, 0);
		assertInstanceOf(AlchemistMenu.class, player.f_36096_);
		player.m_6915_();
	}
}

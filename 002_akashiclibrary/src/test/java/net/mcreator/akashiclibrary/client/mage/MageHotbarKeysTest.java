package net.mcreator.akashiclibrary.client.mage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.item.SpellBook;

import java.lang.reflect.Field;

import net.mcreator.akashiclibrary.mage.MageEquipmentRequest;
import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.spell.MageHotbarState;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The keys LibraryMageHotbarKeysMixin hands to MageHotbarClient.key while mage combat is on:
 * ` turns the bar to its next page (7 book slots make two), 2 casts the spell in the worn book's
 * second slot (here the mage's elemental reset, which turns the mode off), and 3, whose slot is
 * empty, casts nothing.
 */
class MageHotbarKeysTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Reads the page from MageHotbarClient's private static "state" field; a static field is read
	 * with a null receiver, so this breaks if the field is renamed or made non-static.
	 */
	private static int page() throws ReflectiveOperationException {
		Field field = MageHotbarClient.class.getDeclaredField("state");
		field.setAccessible(true);
		return ((MageHotbarState) field.get(null)).page();
	}

	private static void press(long window, int key) {
		// A true result means the handler took the press while mage combat is on; the release's
		// result is not checked.
		assertTrue(MageHotbarClient.key(window, key, 0, GLFW.GLFW_PRESS));
		// Three ticks between press and release give the press's page turn or cast time to reach
		// the server before the key goes up.
		host.tick(3);
		MageHotbarClient.key(window, key, 0, GLFW.GLFW_RELEASE);
		host.tick(1);
	}

	@Test
	void gravePagesTheBarAndANumberKeyCastsItsSlot() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		// An int of 100 is set before the mode is requested.
		LibraryStatsHelper.setStatValue(player, "int", 100);
		MagicData magic = MagicData.getPlayerMagicData(player);
		MageEquipmentRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		AbstractSpell reset = LibrarySpellRegistry.ELEMENTAL_RESET.get();
		// Seven book slots, which at this bar's page size make two pages (0 and 1).
		SpellBook item = new SpellBook(7, SpellRarity.COMMON, new Item.Properties());
		ItemStack book = new ItemStack(item);
		item.initializeSpellContainer(book);
		ISpellContainerMutable spells = ISpellContainer.get(book).mutableCopy();
		// Index 1 is the book's second slot, so key 2 maps to it and key 3 (index 2) stays empty;
		// the reset goes in at level 1.
		spells.addSpellAtIndex(reset, 1, 1, true);
		// The container is immutable, so a mutable copy is edited and written back onto the stack.
		ISpellContainer.set(book, spells.toImmutable());
		// The book must sit in the "spellbook" curio slot before the request, since the bar is
		// built from the worn book.
		CuriosApi.getCuriosInventory(player).resolve().get().getCurios().get("spellbook").getStacks().setStackInSlot(0, book);
		PacketDistributor.sendToServer(new MageEquipmentRequest(1, 0));
		host.tick(10);
		assertTrue(MageHotbarClient.active());
		long window = host.client().m_91268_().m_85439_();

		assertEquals(0, page());
		// Key 96 is GLFW's grave-accent code; with two pages, one press goes 0 to 1 and a second
		// wraps back to 0.
		press(window, 96);
		assertEquals(1, page());
		press(window, 96);
		assertEquals(0, page());

		// An empty slot casts nothing: no cooldown starts and the mode stays on.
		press(window, GLFW.GLFW_KEY_3);
		assertFalse(magic.getPlayerCooldowns().isOnCooldown(reset));
		assertTrue(MageEquipmentRuntime.active(player));

		press(window, GLFW.GLFW_KEY_2);
		// The cooldown proves the reset was cast, and casting it turns the mode off on the server.
		assertTrue(magic.getPlayerCooldowns().isOnCooldown(reset));
		assertFalse(MageEquipmentRuntime.active(player));
	}
}

/*
 * Tests one full brewing cycle of the alchemist's potion storage, driven through the client as a
 * player would. Stats make the player an alchemist. A G-key packet and button 1 open the storage
 * menu, then window clicks move sugar and two potions into it. After BREW_TIME ticks the test
 * reads the server-side storage directly: the awkward potion has become swiftness, the thick one
 * is unchanged, and one of the two sugar remains.
 */
package net.mcreator.akashiclibrary.alchemist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.gambler.GamblerInputPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An alchemist (tech 50, int 50) opens the potion storage (G, then the weapon menu's button 1),
 * shift-clicks sugar into the ingredient slot and carries an awkward and a thick potion into two
 * brewing slots: 400 unchanged ticks later the awkward potion is swiftness, which the alchemist
 * can equip; the thick one, which sugar makes nothing of, is left as it was; one sugar is used up.
 */
class AlchemistBrewingTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Both stats are set before any test, so the menus check them as already in place.
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "int", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static ItemStack potion(String id) {
		// A plain potion item carrying only a "Potion" id tag, so each bottle differs by that tag
		// alone.
		ItemStack stack = new ItemStack(Items.f_42589_);
		stack.m_41784_().m_128359_("Potion", id);
		return stack;
	}

	private static void click(int containerId, int slot, ClickType type) {
		// Button 0 on the client, then one tick so the server handles the click before the next
		// one.
		host.client().f_91072_.m_171799_(containerId, slot, 0, type, host.localPlayer());
		host.tick(1);
	}

	@Test
	void sugarBrewsAnAwkwardPotionIntoSwiftness() {
		ServerPlayer player = host.player();
		// Two sugar, so that exactly one is left after one brew.
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42501_, 2));
		player.m_150109_().m_6836_(1, potion("minecraft:awkward"));
		player.m_150109_().m_6836_(2, potion("minecraft:thick"));
		// The G key's input packet, which on the server opens the alchemist's weapon menu.
		PacketDistributor.sendToServer(new GamblerInputPayload(0));
		host.tick(1);
		AlchemistMenu menu = assertInstanceOf(AlchemistMenu.class, player.f_36096_);
		// Button 1 of that menu opens the potion storage; two ticks let it open on both sides.
		host.client().f_91072_.m_105208_(menu.f_38840_, 1);
		host.tick(2);
		int id = assertInstanceOf(AlchemistPotionMenu.class, player.f_36096_).f_38840_;
		// Hotbar slots 0 to 2 are menu slots 62 to 64; 31 to 33 take bottles and 34 the ingredient.
		click(id, 62, ClickType.QUICK_MOVE);
		// Pick up the awkward potion, then put it into the first bottle slot; the thick one
		// follows into the second.
		click(id, 63, ClickType.PICKUP);
		click(id, 31, ClickType.PICKUP);
		click(id, 64, ClickType.PICKUP);
		click(id, 32, ClickType.PICKUP);
		// Two extra ticks of margin past the brewing time.
		host.tick(AlchemistBrewing.BREW_TIME + 2);

		AlchemistPotionStorage storage = AlchemistRuntime.state(player).potions;
		// Read from server-side state; brewing index 0 is the bottle placed through menu slot 31.
		ItemStack brewed = storage.brewing.m_8020_(0);
		assertEquals("minecraft:swiftness", brewed.m_41783_().m_128461_("Potion"));
		assertTrue(AlchemistPotionStorage.canEquip(brewed));
		assertEquals("minecraft:thick", storage.brewing.m_8020_(1).m_41783_().m_128461_("Potion"));
		// Index 3 is the ingredient slot: 2 sugar minus the 1 used up leaves 1.
		assertEquals(1, storage.brewing.m_8020_(3).m_41613_());
	}
}

/*
 * Checks GamblerWeapons on its own: which stacks the class slots accept, how a stored weapon's
 * attributes are computed as if held in the main hand, and how attack speed becomes a tick
 * interval. The attribute test first puts a held pickaxe's modifiers on the player, so the results
 * prove the stored weapon's values replace the held item's instead of adding to them.
 */
package net.mcreator.akashiclibrary.gambler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The melee rule of the class slots, and a stored weapon's values as if held in the main hand. */
class GamblerWeaponsTest {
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
	void meleeWeaponsPassAndToolsRangedWeaponsAndPlainItemsDoNot() {
		assertTrue(GamblerWeapons.accepts(new ItemStack(Items.f_42425_)));
		assertTrue(GamblerWeapons.accepts(new ItemStack(Items.f_42396_)));
		assertTrue(GamblerWeapons.accepts(new ItemStack(Items.f_42713_)));
		// Refused: the item used as the pickaxe below, a freshly built BowItem, a plain item and
		// the empty stack.
		assertFalse(GamblerWeapons.accepts(new ItemStack(Items.f_42395_)));
		assertFalse(GamblerWeapons.accepts(new ItemStack(new BowItem(new Item.Properties()))));
		assertFalse(GamblerWeapons.accepts(new ItemStack(Items.f_42500_)));
		assertFalse(GamblerWeapons.accepts(ItemStack.f_41583_));
	}

	@Test
	void theHeldItemsModifiersGiveWayToTheStoredWeapons() {
		ServerPlayer player = host.player();
		ItemStack pickaxe = new ItemStack(Items.f_42395_);
		player.m_21008_(InteractionHand.MAIN_HAND, pickaxe);
		// Holding the pickaxe puts its main-hand modifiers on the player, as the game does.
		pickaxe.m_41638_(EquipmentSlot.MAINHAND).forEach((attribute, modifier) -> {
			// Each modifier is added only if the attribute exists and the modifier is not already
			// on it, so adding one twice cannot throw.
			if (player.m_21051_(attribute) != null && !player.m_21051_(attribute).m_22109_(modifier)) player.m_21051_(attribute).m_22118_(modifier);
		});
		ItemStack sword = new ItemStack(Items.f_42425_);
		// Stone sword: speed 4 - 2.4, damage 1 + 3 + stone's 1.
		assertEquals(1.6, GamblerWeapons.attribute(player, sword, Attributes.f_22283_), 1e-6);
		// The held pickaxe's damage modifier is not in this 5.0, so it has been set aside.
		assertEquals(5.0, GamblerWeapons.attribute(player, sword, Attributes.f_22281_), 1e-9);
		// A base of 10 replaces the default 1, leaving the sword's +3 and +1: 10 + 3 + 1 = 14.
		assertEquals(14.0, GamblerWeapons.attributeWithBase(player, sword, Attributes.f_22281_, 10.0), 1e-9);
	}

	@Test
	void intervalIsTicksPerAttackAndNoneForAStoppedWeapon() {
		// 20 ticks divided by 1.6 is 12.5, asserted as 13; 20 divided by 40 is 0.5, asserted as 1,
		// so even a very fast weapon gets at least one tick.
		assertEquals(13, GamblerWeapons.interval(1.6));
		assertEquals(1, GamblerWeapons.interval(40));
		// A speed of zero or NaN never attacks and returns Integer.MAX_VALUE instead of dividing.
		assertEquals(Integer.MAX_VALUE, GamblerWeapons.interval(0));
		assertEquals(Integer.MAX_VALUE, GamblerWeapons.interval(Double.NaN));
	}
}

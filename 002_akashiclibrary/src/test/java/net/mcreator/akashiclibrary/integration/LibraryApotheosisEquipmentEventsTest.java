/*
 * Checks the Apotheosis defence rules directly, with no host. ModList is pointed at apotheosis
 * through a system property before any test runs. The first test feeds an
 * ItemAttributeModifierEvent four modifiers that differ by attribute and by name, and checks which
 * ones survive. The second checks the ban rule on two CurioGemBonus values that differ only in
 * whether they give anything besides defence.
 */
package net.mcreator.akashiclibrary.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.integration.curioapoth.CurioGemBonus;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With Apotheosis loaded, affix and gem modifiers that give defence are stripped from items while
 * the item's own armour and offensive affixes stay; a curio gem bonus is banned only when it gives
 * nothing but defence.
 */
class LibraryApotheosisEquipmentEventsTest {
	@BeforeAll
	static void apotheosis() {
		// Set once before every test, so ModList reports apotheosis as loaded.
		System.setProperty(ModList.PROPERTY, "apotheosis");
	}

	private static AttributeModifier modifier(String name, double amount) {
		// A random UUID per call keeps the modifiers distinct even if they share an attribute and
		// amount.
		return new AttributeModifier(UUID.randomUUID(), name, amount, AttributeModifier.Operation.ADDITION);
	}

	@Test
	void defensiveAffixModifiersAreStripped() {
		Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
		AttributeModifier own = modifier("Armor modifier", 3.0);
		AttributeModifier affixArmor = modifier("affix:apotheosis:armor/attribute/blessed", 2.0);
		AttributeModifier gemToughness = modifier("apoth.gem_modifier.0", 1.0);
		AttributeModifier affixDamage = modifier("affix:apotheosis:sword/attribute/violent", 4.0);
		modifiers.put(Attributes.f_22284_, own);
		modifiers.put(Attributes.f_22284_, affixArmor);
		modifiers.put(Attributes.f_22285_, gemToughness);
		modifiers.put(Attributes.f_22281_, affixDamage);
		// One event carries all four modifiers, so a single call must keep and strip selectively.
		ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(new ItemStack(Items.f_42425_), EquipmentSlot.MAINHAND, modifiers);

		LibraryApotheosisEquipmentEvents.modifiers(event);

		// Of the two armour-attribute modifiers, only own remains; affixArmor was removed by its
		// affix name.
		assertEquals(1, event.getModifiers().get(Attributes.f_22284_).size());
		assertTrue(event.getModifiers().containsEntry(Attributes.f_22284_, own));
		// Removing gemToughness leaves no entry at all for its attribute, not an empty one.
		assertFalse(event.getModifiers().containsKey(Attributes.f_22285_));
		// An offensive affix keeps its modifier even though it has an affix name.
		assertTrue(event.getModifiers().containsEntry(Attributes.f_22281_, affixDamage));
	}

	@Test
	void aCurioGemIsBannedOnlyWhenItGivesOnlyDefence() {
		ResourceLocation id = new ResourceLocation("akashic_library", "curio_gem");
		// Both bonuses share the same id and operation, so only their attribute maps decide the
		// outcome.
		CurioGemBonus armorOnly = new CurioGemBonus(id, Map.of(Attributes.f_22284_, 2.0), AttributeModifier.Operation.ADDITION);
		CurioGemBonus mixed = new CurioGemBonus(id, Map.of(Attributes.f_22284_, 2.0, Attributes.f_22281_, 1.0), AttributeModifier.Operation.ADDITION);

		assertTrue(LibraryApotheosisDefense.bonus(armorOnly));
		// mixed also gives a non-defence attribute, so it is not banned.
		assertFalse(LibraryApotheosisDefense.bonus(mixed));
	}
}

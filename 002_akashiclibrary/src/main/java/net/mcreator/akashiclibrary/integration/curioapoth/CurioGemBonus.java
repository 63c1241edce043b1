/*
 * Holds one operation and an attribute-to-value map for a gem bonus tied to Apotheosis's NONE loot
 * category. CurioApotheosis reads both getters to build modifiers. The map is copied at
 * construction, so later changes to the caller's map do not reach the bonus.
 */
package net.mcreator.akashiclibrary.integration.curioapoth;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;

import java.util.Map;
import java.util.Set;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisDefense;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * A gem bonus for curios (items Apotheosis gives no loot category): flat or multiplied attribute
 * values that CurioApotheosis puts on the wearer while the gem sits in a worn curio. Values on
 * attributes the defence ban blocks are never applied.
 */
public class CurioGemBonus extends GemBonus {
	private final Map<Attribute, Double> values;
	private final AttributeModifier.Operation operation;

	public CurioGemBonus(ResourceLocation id, Map<Attribute, Double> values, AttributeModifier.Operation operation) {
		// Declaring only NONE matches supports below: the bonus applies to items with no loot
		// category.
		super(id, Set.of(LootCategory.NONE));
		// Map.copyOf gives an unmodifiable map and throws on null keys or values.
		this.values = Map.copyOf(values);
		this.operation = operation;
	}

	public Map<Attribute, Double> getValues() {
		return values;
	}

	public AttributeModifier.Operation getOperation() {
		return operation;
	}

	/** Curios fall in Apotheosis's NONE category; any rarity. */
	@Override
	public boolean supports(LootCategory category, LootRarity rarity) {
		return category.isNone();
	}

	/** True when at least one positive value is on an attribute the defence ban allows. */
	public boolean hasAllowedBonus() {
		// Zero and negative values never count. Example: values {armour 4, luck -1} with armour
		// banned give false, since the only positive value is on a blocked attribute.
		return values.entrySet().stream().anyMatch(entry -> entry.getValue() > 0 && !LibraryApotheosisDefense.attribute(entry.getKey()));
	}
}

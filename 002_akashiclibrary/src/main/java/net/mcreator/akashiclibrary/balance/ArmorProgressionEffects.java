/*
 * Rewrites the attribute modifiers of armor pieces by their progression stage. For an unblocked
 * ArmorItem in its own slot, attributes sums the original ADDITION f_22284_ modifiers and swaps
 * them for ArmorProgressionRules.armor. From stage 7 up it strips damage and spell-power style
 * modifiers, and it swaps f_22276_ for ArmorProgressionRules.health. replace performs each swap
 * under a modifier UUID that stays the same for each kind and slot.
 */
package net.mcreator.akashiclibrary.balance;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ArmorProgressionEffects {
	private ArmorProgressionEffects() {
	}

	/**
	 * Indexes 0 to 3 select entries in ArmorProgressionRules' BASE array and the per-tier JSON
	 * arrays; any other slot returns -1 and is skipped.
	 */
	private static int index(EquipmentSlot s) {
		return switch (s) {
		case HEAD -> 0;
		case CHEST -> 1;
		case LEGS -> 2;
		case FEET -> 3;
		default -> -1;
		};
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void attributes(ItemAttributeModifierEvent e) {
		var st = e.getItemStack();
		// Skipping when the event slot differs from the item's own slot limits the rewrite to the
		// slot where the piece is worn.
		if (!(st.m_41720_() instanceof ArmorItem item) || LibraryBlockedArmor.blocked(st)
				|| e.getSlotType() != item.m_40402_())
			return;
		int slot = index(e.getSlotType());
		if (slot < 0)
			return;
		String id = BuiltInRegistries.f_257033_.m_7981_(item).toString();
		int tier = ArmorProgressionRules.stage(id);
		// Only ADDITION modifiers feed the original value; other operations are ignored here, yet
		// replace still removes them.
		double original = e.getOriginalModifiers().get(Attributes.f_22284_).stream()
				.filter(m -> m.m_22217_() == AttributeModifier.Operation.ADDITION).mapToDouble(AttributeModifier::m_22218_)
				.sum();
		replace(e, Attributes.f_22284_, ArmorProgressionRules.armor(tier, slot, original), "armor", slot);
		// From stage 7, matching attributes lose every original modifier; the key set is copied so
		// that removals do not disturb the iteration.
		if (tier >= 7)
			for (var attr : new ArrayList<>(e.getOriginalModifiers().keySet())) {
				String key = BuiltInRegistries.f_256951_.m_7981_(attr).toString();
				if (key.equals("minecraft:generic.attack_damage") || key.endsWith(":spell_power")
						|| key.endsWith("_spell_power") || key.endsWith(":arrow_damage") || key.endsWith(":gun_damage")
						|| key.endsWith(":bullet_damage"))
					for (var m : new ArrayList<>(e.getOriginalModifiers().get(attr)))
						e.removeModifier(attr, m);
			}
		replace(e, Attributes.f_22276_, ArmorProgressionRules.health(tier, slot), "health", slot);
	}

	private static void replace(ItemAttributeModifierEvent e, Attribute attr,
			double value, String kind, int slot) {
		// A name-based UUID keeps the modifier identity stable for a given kind and slot; when
		// original ADDITION modifiers exist, the UUID of the last one is reused instead.
		UUID id = UUID.nameUUIDFromBytes(("akashic_library:progression_" + kind + "_" + slot).getBytes(StandardCharsets.UTF_8));
		// Iterates a copy so removal is safe, and removes every modifier of the attribute whatever
		// its operation.
		for (var m : new ArrayList<>(e.getOriginalModifiers().get(attr))) {
			if (m.m_22217_() == AttributeModifier.Operation.ADDITION)
				id = m.m_22209_();
			e.removeModifier(attr, m);
		}
		// A zero value leaves the attribute with no modifier from this item, as with health below
		// stage 7.
		if (value != 0)
			e.addModifier(attr, new AttributeModifier(id, "Akashic armor progression", value,
					AttributeModifier.Operation.ADDITION));
	}
}

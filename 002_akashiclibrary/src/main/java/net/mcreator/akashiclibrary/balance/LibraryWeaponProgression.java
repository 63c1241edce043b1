/*
 * Applies per-item weapon buffs read from the bundled weapon_progression_buffs.json. Rules are
 * loaded lazily on the first rules() call and validated. A melee rule adds a flat amount to the
 * first main-hand ADDITION f_22281_ modifier unless LibraryItemBalanceConfig sets a finite damage
 * override. A bow rule gives a multiplier that bowMultiplier exposes and the tooltip shows. key
 * turns a stack into the registry-id string used to look up rules.
 */
package net.mcreator.akashiclibrary.balance;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryWeaponProgression {
	/**
	 * damageAddition is 0 for bow rules and damageMultiplier is 1 for melee rules, because load
	 * reads only the field that matches the kind.
	 */
	public record Rule(String kind, double damageAddition, double damageMultiplier) {
	}

	/**
	 * Holder class: RULES loads when Catalog is first touched, that is on the first rules() call
	 * rather than when the outer class loads, and a load failure surfaces there.
	 */
	private static final class Catalog {
		static final Map<String, Rule> RULES = load();
	}

	private LibraryWeaponProgression() {
	}

	private static Map<String, Rule> load() {
		var result = new LinkedHashMap<String, Rule>();
		try (var stream = LibraryWeaponProgression.class.getResourceAsStream("/weapon_progression_buffs.json")) {
			if (stream == null)
				throw new IllegalStateException("Missing weapon progression resource");
			var root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
			for (var entry : root.getAsJsonObject("entries").entrySet()) {
				var value = entry.getValue().getAsJsonObject();
				String kind = value.get("kind").getAsString();
				// Each rule reads only its own kind's field; the other field takes a neutral
				// value.
				double addition = kind.equals("melee") ? value.get("damageAddition").getAsDouble() : 0;
				double multiplier = kind.equals("bow") ? value.get("damageMultiplier").getAsDouble() : 1;
				// Rejects unknown kinds, non-finite values, negative additions and multipliers
				// below 1, so no rule can lower damage; one bad entry fails the whole load.
				if ((!kind.equals("melee") && !kind.equals("bow")) || !Double.isFinite(addition) || addition < 0
						|| !Double.isFinite(multiplier) || multiplier < 1)
					throw new IllegalStateException("Invalid weapon progression rule: " + entry.getKey());
				result.put(entry.getKey(), new Rule(kind, addition, multiplier));
			}
		} catch (Exception error) {
			throw new IllegalStateException("Cannot load weapon progression", error);
		}
		// Keeps the JSON entry order and returns a map that callers cannot modify.
		return Collections.unmodifiableMap(result);
	}

	public static Map<String, Rule> rules() {
		return Catalog.RULES;
	}

	public static String key(ItemStack stack) {
		// Empty stacks and items with no registry key yield an empty string instead of null.
		var key = stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		return key == null ? "" : key.toString();
	}

	public static double bowMultiplier(String key) {
		var rule = rules().get(key);
		// Missing rules and melee rules both give 1, the neutral multiplier.
		return rule != null && rule.kind.equals("bow") ? rule.damageMultiplier : 1;
	}

	@SubscribeEvent
	public static void tooltip(ItemTooltipEvent event) {
		double multiplier = bowMultiplier(key(event.getItemStack()));
		// Shown only when the multiplier is above 1. Example: 1.25 prints as ×1.25 in a Korean
		// line noting that stats and upgrades apply separately.
		if (multiplier > 1)
			event.getToolTip()
					.add(Component.m_237113_(
							String.format(Locale.ROOT, "무기 개편: 활 기본 피해 ×%.2f (스탯·강화 별도)", multiplier))
							.m_130940_(ChatFormatting.GOLD));
	}

	/**
	 * LOWEST priority lets this edit the modifiers left after other listeners, since it reads
	 * getModifiers rather than the originals.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void attributes(ItemAttributeModifierEvent event) {
		if (event.getSlotType() != EquipmentSlot.MAINHAND)
			return;
		String key = key(event.getItemStack());
		var rule = rules().get(key);
		if (rule == null || !rule.kind.equals("melee") || rule.damageAddition <= 0)
			return;
		// A finite damage override in the item balance config takes precedence, so the addition is
		// skipped.
		if (Double.isFinite(LibraryItemBalanceConfig.get("item:" + key).damageOverride()))
			return;
		// Iterates a copy so that removing and adding is safe. Only the first ADDITION modifier is
		// rebuilt, keeping its UUID, name and operation; for example, 6 plus a rule of 2.5 becomes
		// 8.5. If no ADDITION modifier exists, nothing is added.
		for (var modifier : List.copyOf(event.getModifiers().get(Attributes.f_22281_))) {
			if (modifier.m_22217_() != AttributeModifier.Operation.ADDITION)
				continue;
			event.removeModifier(Attributes.f_22281_, modifier);
			event.addModifier(Attributes.f_22281_, new AttributeModifier(modifier.m_22209_(), modifier.m_22214_(),
					modifier.m_22218_() + rule.damageAddition, modifier.m_22217_()));
			return;
		}
	}
}

/*
 * Turns each configured stat's effects into live values for a player. At the end of each
 * server-side player tick, onPlayerTick walks all stat definitions and handles their ATTRIBUTE
 * effects. For each one it removes the previous modifier under the stable id from getModifierId,
 * then re-adds a modifier sized by cappedAmount and profession scaling. CUSTOM effects are never
 * attached as modifiers; getCustomValue sums them on demand, together with matching effects of
 * unlocked sets. removeEffects strips a stat's modifiers using the same id scheme, so it finds
 * exactly what the tick added.
 */
package net.mcreator.akashiclibrary.util;

import java.util.Optional;

import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.mcreator.akashiclibrary.set.LibrarySetConfigManager;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.stat.LibraryStatConfigManager;
import net.mcreator.akashiclibrary.stat.LibraryStatDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryDynamicStatEffects {
	private LibraryDynamicStatEffects() {}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase does work, so the refresh runs once per tick rather than twice.
		if (event.phase != TickEvent.Phase.END) return;
		Player player = event.player;
		if (player.m_9236_().m_5776_()) return;
		for (LibraryStatDefinition stat : LibraryStatConfigManager.getAll()) {
			int points = LibraryStatsHelper.getEffectiveStatValue(player, stat.getInternalId());
			for (LibrarySetDefinition.SetEffect effect : stat.getEffects()) {
				if (effect.getSourceType() != LibrarySetDefinition.EffectSourceType.ATTRIBUTE) continue;
				// Effect ids that yield no location are skipped, as are attributes that are not
				// found or not present on this player.
				ResourceLocation attributeId = ResourceLocation.m_135820_(effect.getEffectId());
				if (attributeId == null) continue;
				Optional<Attribute> attribute = LibraryAttributes.find(attributeId);
				if (attribute.isEmpty()) continue;
				AttributeInstance instance = player.m_21051_(attribute.get());
				if (instance == null) continue;
				ResourceLocation modifierId = getModifierId(stat, effect);
				// The old modifier is removed first on every pass, so a changed point total
				// replaces the previous value instead of stacking, and an effect that no longer
				// qualifies ends up with no modifier at all.
				LibraryAttributes.remove(instance, modifierId);
				// The cap is applied before profession scaling, so the final value can end up
				// above or below the configured maximum.
				double value = LibraryProfessionSystem.scaleStatEffect(player, effect, cappedAmount(effect, points));
				// A modifier is only re-added for a positive point total and a nonzero, finite
				// value.
				if (points > 0 && value != 0 && Double.isFinite(value)) instance.m_22118_(LibraryAttributes.modifier(modifierId, value, toOperation(effect.getOperation())));
			}
		}
		if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
	}

	/**
	 * Stat effects are multiplied by points, capped and scaled exactly as attribute effects are,
	 * while set effects add their raw value only when the set is unlocked and that value is
	 * finite. Returns 0 when no effect matches the id.
	 */
	public static double getCustomValue(Player player, String effectId) {
		double value = 0;
		for (LibraryStatDefinition stat : LibraryStatConfigManager.getAll()) {
			int points = LibraryStatsHelper.getEffectiveStatValue(player, stat.getInternalId());
			for (LibrarySetDefinition.SetEffect effect : stat.getEffects())
				if (effect.getSourceType() == LibrarySetDefinition.EffectSourceType.CUSTOM && effect.getEffectId().equals(effectId))
					value += LibraryProfessionSystem.scaleStatEffect(player, effect, cappedAmount(effect, points));
		}
		for (LibrarySetDefinition set : LibrarySetConfigManager.getAllSets()) {
			if (!LibrarySetBonusHelper.isSetUnlocked(player, set.getInternalId())) continue;
			for (LibrarySetDefinition.SetEffect effect : set.getEffects())
				if (effect.getSourceType() == LibrarySetDefinition.EffectSourceType.CUSTOM && effect.getEffectId().equals(effectId) && Double.isFinite(effect.getValue()))
					value += effect.getValue();
		}
		return value;
	}

	/**
	 * A null player or stat is a no-op. Attributes are resolved the same way as in onPlayerTick,
	 * but modifiers are only removed here and health is not clamped.
	 */
	public static void removeEffects(Player player, LibraryStatDefinition stat) {
		if (player == null || stat == null) return;
		for (LibrarySetDefinition.SetEffect effect : stat.getEffects()) {
			if (effect.getSourceType() != LibrarySetDefinition.EffectSourceType.ATTRIBUTE) continue;
			ResourceLocation attributeId = ResourceLocation.m_135820_(effect.getEffectId());
			if (attributeId == null) continue;
			Optional<Attribute> attribute = LibraryAttributes.find(attributeId);
			if (attribute.isEmpty()) continue;
			AttributeInstance instance = player.m_21051_(attribute.get());
			if (instance != null) LibraryAttributes.remove(instance, getModifierId(stat, effect));
		}
	}

	/**
	 * The id is derived from a hash of the stat id, effect id and operation, so the same triple
	 * maps to the same modifier id on every tick and in removeEffects.
	 */
	public static ResourceLocation getModifierId(LibraryStatDefinition stat, LibrarySetDefinition.SetEffect effect) {
		String key = stat.getInternalId() + "|" + effect.getEffectId() + "|" + effect.getOperation();
		return new ResourceLocation("akashic_library", "dynamic_stat_" + Integer.toUnsignedString(key.hashCode(), 16));
	}

	/**
	 * Maps each of the three effect operations one-to-one onto a modifier operation.
	 */
	private static AttributeModifier.Operation toOperation(LibrarySetDefinition.EffectOperation operation) {
		return switch (operation) {
			case ADD_VALUE -> AttributeModifier.Operation.ADDITION;
			case ADD_MULTIPLIED_BASE -> AttributeModifier.Operation.MULTIPLY_BASE;
			case ADD_MULTIPLIED_TOTAL -> AttributeModifier.Operation.MULTIPLY_TOTAL;
		};
	}

	/**
	 * Takes the smaller of the product and the maximum, so the result is only capped from above.
	 * Example: value 0.5 with 30 points gives 15, and a maximum of 10 brings it down to 10.
	 */
	public static double cappedAmount(LibrarySetDefinition.SetEffect effect, int points) {
		double value = effect.getValue() * points;
		if (effect.hasMaximum()) value = Math.min(value, effect.getMaximum());
		return value;
	}
}

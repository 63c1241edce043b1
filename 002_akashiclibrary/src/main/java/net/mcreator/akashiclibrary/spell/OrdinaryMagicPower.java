/*
 * Computes spell power without the Intelligence contribution, and the damage multiplier for
 * ordinary spells. INT_POWER precomputes the modifier UUIDs that Intelligence attaches to spell
 * power, one per effect operation. withoutIntelligence rebuilds the attribute value by its
 * stacking order and skips those ids. structuralPower uses that filtered value only for a player's
 * spell power attribute. damageMultiplier passes priest eligibility and the spirit and int stats
 * to PriestCombatRules.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.mcreator.akashiclibrary.priest.PriestCombatRules;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public final class OrdinaryMagicPower {
	private static final Set<UUID> INT_POWER = Stream.of(LibrarySetDefinition.EffectOperation.values())
			.map(operation -> {
				// Same key format as the dynamic stat modifiers that Intelligence adds to spell power.
				String key = "int|irons_spellbooks:spell_power|" + operation;
				// The key's hash is written as unsigned hex to form the resource path, and that
				// path yields the UUID. If this differs from the ids the dynamic stat code
				// generates, Intelligence modifiers would no longer be filtered out.
				return LibraryAttributes
						.uuid(new ResourceLocation("akashic_library", "dynamic_stat_" + Integer.toUnsignedString(key.hashCode(), 16)));
			}).collect(Collectors.toUnmodifiableSet());

	public static boolean intelligenceModifier(UUID id) {
		return INT_POWER.contains(id);
	}

	public static double structuralPower(LivingEntity caster, Attribute attribute) {
		// Non-players and any attribute other than spell power get the normal attribute value.
		if (!(caster instanceof Player) || attribute != AttributeRegistry.SPELL_POWER.get())
			return caster.m_21133_(attribute);
		AttributeInstance instance = caster.m_21051_(attribute);
		// A missing attribute instance also falls back to the normal value.
		return instance == null ? caster.m_21133_(attribute) : withoutIntelligence(instance);
	}

	public static double withoutIntelligence(AttributeInstance instance) {
		double base = instance.m_22115_();
		for (AttributeModifier modifier : instance.m_22104_(AttributeModifier.Operation.ADDITION))
			if (!intelligenceModifier(modifier.m_22209_()))
				base += modifier.m_22218_();
		double value = base;
		// Multiply-base modifiers scale the sum after additions, and multiply-total modifiers then
		// compound. For example, base 10 with +2 added gives 12; a 0.5 multiply-base gives 18; a
		// 0.1 multiply-total gives 19.8.
		for (AttributeModifier modifier : instance.m_22104_(AttributeModifier.Operation.MULTIPLY_BASE))
			if (!intelligenceModifier(modifier.m_22209_()))
				value += base * modifier.m_22218_();
		for (AttributeModifier modifier : instance.m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL))
			if (!intelligenceModifier(modifier.m_22209_()))
				value *= 1d + modifier.m_22218_();
		return instance.m_22099_().m_6740_(value);
	}

	public static double damageMultiplier(Player player) {
		return PriestCombatRules.spellMultiplier(LibraryPriestRuntime.eligible(player),
				LibraryStatsHelper.getEffectiveStatValue(player, "spirit"),
				LibraryStatsHelper.getEffectiveStatValue(player, "int"));
	}

	private OrdinaryMagicPower() {
	}
}

package net.mcreator.akashiclibrary.util;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Optional;

import net.mcreator.akashiclibrary.combat.OrbitDamageScaling;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerSlotMachine;
import net.mcreator.akashiclibrary.integration.bows.LibraryBowStatEffects;
import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.mcreator.akashiclibrary.priest.PriestCombatRules;
import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.mcreator.akashiclibrary.set.LibrarySetConfigManager;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.spell.LibraryPriestRuntime;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adjusts a player's melee damage when a hit lands, and refreshes attribute modifiers on every
 * server-side player tick. The damage path starts from the summed CUSTOM effects exposed by
 * LibraryDynamicStatEffects.getCustomValue, applies class and priest adjustments, rolls a
 * critical, and finally applies a profession multiplier. The tick path removes each fixed-id
 * modifier and re-adds it only when its value is positive. It covers the wood-set max-health
 * bonus, configured set attribute effects, attack speed, and the Iron's Spellbooks spell power,
 * cooldown, cast time and max mana attributes. Because every pass removes before it adds, at most
 * one modifier per id is left on an attribute.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryStatEffects {
	/**
	 * Fixed modifier ids, so each tick's removal finds and replaces the modifier added on the
	 * previous tick.
	 */
	private static final ResourceLocation DEX_ATTACK_SPEED_ID = new ResourceLocation("akashic_library", "dex_attack_speed");
	private static final ResourceLocation INT_SPELL_POWER_ID = new ResourceLocation("akashic_library", "int_spell_power");
	private static final ResourceLocation INT_MAX_MANA_ID = new ResourceLocation("akashic_library", "int_max_mana");
	private static final ResourceLocation LUK_COOLDOWN_REDUCTION_ID = new ResourceLocation("akashic_library", "luk_cooldown_reduction");
	private static final ResourceLocation LUK_CAST_TIME_REDUCTION_ID = new ResourceLocation("akashic_library", "luk_cast_time_reduction");
	private static final ResourceLocation WOOD_SET_MAX_HEALTH_ID = new ResourceLocation("akashic_library", "wood_set_max_health");

	private LibraryStatEffects() {}

	@SubscribeEvent
	public static void onLivingIncomingDamage(LivingHurtEvent event) {
		// Spell damage is not treated as melee.
		if (event.getSource() instanceof SpellDamageSource) return;
		// Bow projectiles are kept off the melee path.
		if (LibraryBowStatEffects.isBowSource(event.getSource())) return;
		// The two entity lookups on the damage source must both be the same Player, otherwise the
		// damage is left untouched.
		if (!(event.getSource().m_7639_() instanceof Player player) || event.getSource().m_7640_() != player) return;

		float amount = event.getAmount();
		int str = 0;
		// Percent bonus from configured CUSTOM effects. For parry-eligible players it is replaced
		// by OrbitDamageScaling's result; otherwise Fixer scoping subtracts an excluded share. The
		// priest bonus is added in both cases.
		double meleePercent = LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:melee_damage_percent");
		if (ParryHeartRules.eligible(player))
			meleePercent = OrbitDamageScaling.meleePercent(player, meleePercent);
		else if (FixerDamageScaling.scoped(player)) meleePercent -= FixerDamageScaling.excludedMeleePercent(player);
		meleePercent += PriestCombatRules.meleeBonusPercent(LibraryPriestRuntime.eligible(player),
			LibraryStatsHelper.getEffectiveStatValue(player, "spirit"));
		// Percent becomes a multiplier: a total of 30 turns 10 damage into 13, and a total of 0
		// skips the step.
		if (meleePercent != 0.0) amount *= (float) (1.0 + meleePercent / 100.0);
		if (str > 0) {
			double flatBonus = Math.floor(str / 100.0);
			double percentMultiplier = 1.0 + str * 0.001;
			amount = (float) ((amount + flatBonus) * percentMultiplier);
		}

		int luk = 0;
		// The configured chance is stored in percent, so a value of 30 becomes 0.30. The chance is
		// then capped at 0.95, and a critical lands when the player's random double falls below
		// it.
		double configuredCritical = LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:critical_chance") / 100.0;
		if (luk > 0 || configuredCritical > 0) {
			double critChance = Math.min(luk * 0.005 + configuredCritical, 0.95);
			boolean isCritical = player.m_217043_().m_188500_() < critChance;
			if (isCritical) {
				int effectiveLuk = Math.max(luk - 120, 0);
				// Example with no extra points: critical_damage 50 and a gambler bonus of 0.25
				// give 1.5 + 0.5 + 0.25 = 2.25, so 10 damage becomes 22.5.
				double critMultiplier =
					1.5 + effectiveLuk * 0.0002
						+ LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:critical_damage") / 100.0
						+ GamblerSlotMachine.criticalBonus(player);
				amount = (float) (amount * critMultiplier);
			}
		}

		// The profession multiplier is applied last, after the critical, so it scales the critical
		// damage too.
		amount *= (float) LibraryProfessionSystem.meleeFinalMultiplier(player);
		event.setAmount(amount);
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		Player player = event.player;
		if (player.m_9236_().m_5776_()) return;

		AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
		if (maxHealth != null) {
			// The wood-set modifier is always removed and only re-added for a positive bonus.
			LibraryAttributes.remove(maxHealth, WOOD_SET_MAX_HEALTH_ID);
			double health = LibrarySetBonusHelper.getMaxHealthBonus(player);
			if (health > 0) maxHealth.m_22118_(LibraryAttributes.modifier(WOOD_SET_MAX_HEALTH_ID, health, AttributeModifier.Operation.ADDITION));
		}
		// Runs after the max-health bonus is set, and ends by clamping health to the new maximum.
		applyConfiguredSetAttributeEffects(player);

		AttributeInstance attackSpeed = player.m_21051_(Attributes.f_22283_);
		if (attackSpeed != null) {
			int dex = 0;
			// Removed on every tick even when nothing is re-added, so no earlier value is left
			// behind.
			LibraryAttributes.remove(attackSpeed, DEX_ATTACK_SPEED_ID);
			if (dex > 0) {
				double value = dex * 0.0003;
				attackSpeed.m_22118_(LibraryAttributes.modifier(DEX_ATTACK_SPEED_ID, value, AttributeModifier.Operation.MULTIPLY_TOTAL));
			}
		}

		int intelligence = 0;
		// Iron's Spellbooks attributes are looked up by id, and each block is skipped when its
		// attribute is not found.
		ResourceLocation spellPowerLocation = new ResourceLocation("irons_spellbooks", "spell_power");
		Optional<Attribute> spellPowerAttribute = LibraryAttributes.find(spellPowerLocation);
		if (spellPowerAttribute.isPresent()) {
			AttributeInstance spellPower = player.m_21051_(spellPowerAttribute.get());
			if (spellPower != null) {
				LibraryAttributes.remove(spellPower, INT_SPELL_POWER_ID);
				if (intelligence > 0) {
					double value = intelligence * 0.001;
					spellPower.m_22118_(LibraryAttributes.modifier(INT_SPELL_POWER_ID, value, AttributeModifier.Operation.MULTIPLY_TOTAL));
				}
			}

			// The cooldown and cast-time refreshes sit inside the spell-power check, so they only
			// run when the spell_power attribute is found.
			int luk = 0;
			ResourceLocation cooldownLocation = new ResourceLocation("irons_spellbooks", "cooldown_reduction");
			Optional<Attribute> cooldownAttribute = LibraryAttributes.find(cooldownLocation);
			if (cooldownAttribute.isPresent()) {
				AttributeInstance cooldown = player.m_21051_(cooldownAttribute.get());
				if (cooldown != null) {
					LibraryAttributes.remove(cooldown, LUK_COOLDOWN_REDUCTION_ID);
					if (luk > 0) {
						double value = Math.min(luk * 0.005, 0.95);
						cooldown.m_22118_(LibraryAttributes.modifier(LUK_COOLDOWN_REDUCTION_ID, value, AttributeModifier.Operation.ADDITION));
					}
				}
			}

			ResourceLocation castTimeLocation = new ResourceLocation("irons_spellbooks", "cast_time_reduction");
			Optional<Attribute> castTimeAttribute = LibraryAttributes.find(castTimeLocation);
			if (castTimeAttribute.isPresent()) {
				AttributeInstance castTime = player.m_21051_(castTimeAttribute.get());
				if (castTime != null) {
					LibraryAttributes.remove(castTime, LUK_CAST_TIME_REDUCTION_ID);
					if (luk > 0) {
						double value = Math.min(luk * 0.005, 0.95);
						castTime.m_22118_(LibraryAttributes.modifier(LUK_CAST_TIME_REDUCTION_ID, value, AttributeModifier.Operation.ADDITION));
					}
				}
			}
		}

		// Max mana is looked up on its own, outside the spell-power check.
		ResourceLocation maxManaLocation = new ResourceLocation("irons_spellbooks", "max_mana");
		Optional<Attribute> maxManaAttribute = LibraryAttributes.find(maxManaLocation);
		if (maxManaAttribute.isPresent()) {
			AttributeInstance maxMana = player.m_21051_(maxManaAttribute.get());
			if (maxMana != null) {
				LibraryAttributes.remove(maxMana, INT_MAX_MANA_ID);
				if (intelligence > 0) maxMana.m_22118_(LibraryAttributes.modifier(INT_MAX_MANA_ID, intelligence * 0.5, AttributeModifier.Operation.ADDITION));
			}
		}
	}

	/**
	 * Every ATTRIBUTE effect of every set has its modifier removed. It is re-added only when the
	 * set is unlocked and the raw value is nonzero and finite. Set values are not scaled by points
	 * or profession.
	 */
	private static void applyConfiguredSetAttributeEffects(Player player) {
		for (LibrarySetDefinition set : LibrarySetConfigManager.getAllSets()) {
			boolean active = LibrarySetBonusHelper.isSetUnlocked(player, set.getInternalId());
			for (LibrarySetDefinition.SetEffect effect : set.getEffects()) {
				if (effect.getSourceType() != LibrarySetDefinition.EffectSourceType.ATTRIBUTE) continue;
				ResourceLocation attributeId = ResourceLocation.m_135820_(effect.getEffectId());
				if (attributeId == null) continue;
				Optional<Attribute> attribute = LibraryAttributes.find(attributeId);
				if (attribute.isEmpty()) continue;
				AttributeInstance instance = player.m_21051_(attribute.get());
				if (instance == null) continue;
				ResourceLocation modifierId = getConfiguredSetModifierId(set, effect);
				LibraryAttributes.remove(instance, modifierId);
				if (active && effect.getValue() != 0 && Double.isFinite(effect.getValue()))
					instance.m_22118_(LibraryAttributes.modifier(modifierId, effect.getValue(), toMinecraftOperation(effect.getOperation())));
			}
		}
		if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
	}

	/**
	 * A null player or set is a no-op. The same id scheme as the apply path lets it remove exactly
	 * those modifiers, after which health is clamped.
	 */
	public static void removeConfiguredSetAttributeEffects(Player player, LibrarySetDefinition set) {
		if (player == null || set == null) return;
		for (LibrarySetDefinition.SetEffect effect : set.getEffects()) {
			if (effect.getSourceType() != LibrarySetDefinition.EffectSourceType.ATTRIBUTE) continue;
			ResourceLocation attributeId = ResourceLocation.m_135820_(effect.getEffectId());
			if (attributeId == null) continue;
			Optional<Attribute> attribute = LibraryAttributes.find(attributeId);
			if (attribute.isEmpty()) continue;
			AttributeInstance instance = player.m_21051_(attribute.get());
			if (instance != null) LibraryAttributes.remove(instance, getConfiguredSetModifierId(set, effect));
		}
		if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
	}

	/**
	 * Hash of the set id, effect id and operation name. The configured_set_ prefix keeps these ids
	 * apart from the dynamic_stat_ ids used for stat effects.
	 */
	private static ResourceLocation getConfiguredSetModifierId(LibrarySetDefinition set, LibrarySetDefinition.SetEffect effect) {
		String key = set.getInternalId() + "|" + effect.getEffectId() + "|" + effect.getOperation().name();
		return new ResourceLocation("akashic_library", "configured_set_" + Integer.toUnsignedString(key.hashCode(), 16));
	}

	/**
	 * Same one-to-one mapping of the three effect operations as LibraryDynamicStatEffects uses.
	 */
	private static AttributeModifier.Operation toMinecraftOperation(LibrarySetDefinition.EffectOperation operation) {
		return switch (operation) {
			case ADD_VALUE -> AttributeModifier.Operation.ADDITION;
			case ADD_MULTIPLIED_BASE -> AttributeModifier.Operation.MULTIPLY_BASE;
			case ADD_MULTIPLIED_TOTAL -> AttributeModifier.Operation.MULTIPLY_TOTAL;
		};
	}
}

/*
 * Rescales a damage amount tied to a boss mob of stage 2 to 14 so it matches a stage-based health
 * loss per hit. RewardProgression gives the stage, LibraryMobCombatConfig gives the id and
 * overrides, and EarlyBossDamageMath gives the armor and protection model.
 */
package net.mcreator.akashiclibrary.monster;

import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.mcreator.akashiclibrary.shop.VendingProgressionRules;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class EarlyBossDamage {
	private EarlyBossDamage() {
	}

	public static double apply(Mob mob, DamageSource source, double amount) {
		String id = LibraryMobCombatConfig.id(mob);
		int stage = RewardProgression.bossStage(mob);
		// Stages outside 2–14, this mod's own namespace, the listed bosses and sources carrying
		// the first tag checked keep the amount unchanged.
		if (stage < 2 || stage > 14 || id.startsWith("akashic_library:") || id.equals("aether:slider") || id.equals("aether:valkyrie_queen") || id.equals("aether:sun_spirit")
				|| id.equals("minecraft:ender_dragon") || id.equals("minecraft:wither") || source.m_269533_(DamageTypeTags.f_268738_))
			return amount;
		AttributeInstance attr = mob.m_21051_(Attributes.f_22281_);
		double reference = LibraryMobCombatConfig.value(mob, "referenceRawDamage", 0);
		// A missing or non-positive configured reference falls back to the attribute's value when
		// positive, otherwise to 10.
		if (reference <= 0)
			reference = attr != null && attr.m_22115_() > 0 ? attr.m_22115_() : 10;
		boolean pierce = source.m_269533_(DamageTypeTags.f_268490_);
		boolean bypass = source.m_269533_(DamageTypeTags.f_268413_);
		// Overrides are read only when the stage equals the vending stage for this id; otherwise
		// stage 2 gives 20 × 0.34 = 6.8 and 20 × 0.51 = 10.2.
		boolean matched = stage == VendingProgressionRules.bossStage(id, false);
		double normalHealth = matched ? LibraryMobCombatConfig.value(mob, "normalHitHealth", EarlyBossDamageMath.health(stage) * 0.34) : EarlyBossDamageMath.health(stage) * 0.34;
		double heavyHealth = matched ? LibraryMobCombatConfig.value(mob, "heavyHitHealth", EarlyBossDamageMath.health(stage) * 0.51) : EarlyBossDamageMath.health(stage) * 0.51;
		double normalRaw = EarlyBossDamageMath.raw(stage, normalHealth, pierce, bypass);
		double heavyRaw = EarlyBossDamageMath.raw(stage, heavyHealth, pierce, bypass);
		return EarlyBossDamageMath.scale(amount, reference, normalRaw, heavyRaw);
	}
}

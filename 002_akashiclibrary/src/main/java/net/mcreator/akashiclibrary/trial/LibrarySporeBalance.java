/*
 * Computes a fixed max health for spore mobs from their type's default attributes and MULTIPLIER.
 * Bosses and mobs that are not spore mobs get 0, meaning no fixed value.
 */
package net.mcreator.akashiclibrary.trial;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/**
 * Fixed health of spore mobs in the Lost City: five times their type's default max health, so a
 * spore mob keeps its own proportions instead of the 45x city scaling. City bosses (the calamities
 * the trials spawn) take the boss health instead, so they have none here.
 */
public final class LibrarySporeBalance {
   /**
    * The factor applied to the type's default max health. For example, a default of 20 gives 100.
    */
   public static final double MULTIPLIER = 5.0;

   private LibrarySporeBalance() {}

   /**
    * 0 or less means no fixed health: not a spore mob, a city boss, or a type without a default
    * max health.
    */
   public static double health(Mob mob) {
      // A mob carrying the BOSS tag from LibraryLostCityHealth is excluded even when it is a spore
      // mob.
      if (!LibrarySporeRules.spore(mob) || mob.getPersistentData().m_128441_(LibraryLostCityHealth.BOSS)) return 0.0;
      AttributeSupplier defaults = DefaultAttributes.m_22297_(mob.m_6095_());
      // A type with no default attribute supplier, or without the attribute read here, gets no
      // fixed health.
      if (defaults == null || !defaults.m_22258_(Attributes.f_22276_)) return 0.0;
      double base = defaults.m_22253_(Attributes.f_22276_);
      // A NaN, infinite, zero or negative default also gives 0, so callers never get an unusable
      // health.
      return Double.isFinite(base) && base > 0.0 ? base * MULTIPLIER : 0.0;
   }
}

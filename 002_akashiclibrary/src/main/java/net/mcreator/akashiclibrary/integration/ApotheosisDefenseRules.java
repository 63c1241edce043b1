/*
 * Pure string rules that decide, from namespaced registry ids, which attributes, effects and gem
 * bonus types are treated as blocked defensive stats.
 */
package net.mcreator.akashiclibrary.integration;

import java.util.Set;

public final class ApotheosisDefenseRules {
   private ApotheosisDefenseRules() {
   }

   /**
    * An id matches either through an explicit list of names or through its path suffix. A null id
    * is never blocked.
    */
   public static boolean blockedAttribute(String id) {
      if (id == null) {
         return false;
      }
      if (Set.of(
            "minecraft:generic.armor",
            "minecraft:generic.armor_toughness",
            "attributeslib:dodge_chance",
            "apotheosis:dodge_chance",
            "attributeslib:healing_received",
            "apothic_attributes:dodge_chance",
            "apothic_attributes:healing_received",
            "obscure_api:dodge",
            "obscure_api:healing_power",
            "obscure_api:resilience",
            "ars_nouveau:ars_nouveau.perk.warding"
      ).contains(id)) {
         return true;
      }
      // The path is whatever follows the first colon. For "foo:fire_resistance" the path
      // "fire_resistance" matches the "_resistance" suffix. An id with no colon gives indexOf -1,
      // and adding 1 yields 0, so the whole string is used. Knockback resistance is exempt.
      var path = id.substring(id.indexOf(':') + 1);
      return !path.equals("generic.knockback_resistance")
            && !path.equals("knockback_resistance")
            && (path.endsWith("_resist") || path.endsWith("_resistance") || path.endsWith("_res") || path.equals("damage_reduction"));
   }

   public static boolean blockedEffect(String id) {
      if (id == null) {
         return false;
      }
      if (id.equals("alexscaves:sugar_rush")) {
         return true;
      }
      var path = id.substring(id.indexOf(':') + 1);
      // Because && binds tighter than ||, this reads: "resistance", or a suffix of "_resistance"
      // other than "knockback_resistance".
      return path.equals("resistance") || path.endsWith("_resistance") && !path.equals("knockback_resistance");
   }

   public static boolean blockedBonusType(String id) {
      // There is no null check here, and Set.of(...).contains(null) throws NullPointerException,
      // so callers must pass a non-null id.
      return Set.of("apotheosis:damage_reduction", "apotheosis:mageslayer").contains(id);
   }
}

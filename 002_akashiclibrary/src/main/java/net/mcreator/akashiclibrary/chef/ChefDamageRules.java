/*
 * Computes knife and dish damage as a configured base plus per-point strength and tech bonuses,
 * with negative stats counted as zero.
 */
package net.mcreator.akashiclibrary.chef;

public final class ChefDamageRules {
   public static double knife(ChefConfig.Values c, double strength, double tech) {
      return c.knifeBase + c.knifePerStrength * Math.max(0.0, strength) + c.knifePerTech * Math.max(0.0, tech);
   }

   /**
    * With the defaults, strength 100 and tech 100 give 12 + 18 + 18 = 48 for a dish and (30 + 30 +
    * 30) / 3 = 30 for a full serving.
    */
   public static double dish(ChefConfig.Values c, double strength, double tech, boolean full) {
      return full
         ? (c.fullBase + c.fullPerStrength * Math.max(0.0, strength) + c.fullPerTech * Math.max(0.0, tech)) / 3.0
         : c.dishBase + c.dishPerStrength * Math.max(0.0, strength) + c.dishPerTech * Math.max(0.0, tech);
   }

   private ChefDamageRules() {
   }
}

/*
 * Pure rules for the air supply: dimension access, production from rotation speed, tick freshness
 * and refill size.
 */
package net.mcreator.akashiclibrary.air;

public final class AirSupplyRules {
   private AirSupplyRules() {
   }

   public static boolean dimensionAllowed(boolean sameDimension, boolean upgraded) {
      return sameDimension || upgraded;
   }

   /**
    * Gives half the absolute speed, capped at 128, or 0 when the speed is not finite, below 32 or
    * overstressed. Example: -300 gives 128, 64 gives 32, 31.9 gives 0.
    */
   public static int production(float rpm, boolean overstressed) {
      if (Float.isFinite(rpm) && !overstressed && !(Math.abs(rpm) < 32.0F)) {
         return (int)Math.min(128.0F, Math.abs(rpm) / 2.0F);
      } else {
         return 0;
      }
   }

   /**
    * Long.MIN_VALUE means the machine has never ticked; last tick 100 is still fresh at 102 but
    * not at 103 or 99.
    */
   public static boolean ticking(long lastTick, long now) {
      return lastTick != Long.MIN_VALUE && now >= lastTick && now - lastTick <= 2L;
   }

   /**
    * Both the free space and the budget are clamped at zero, so an overfull tank or a negative
    * budget gives 0.
    */
   public static float refill(float current, int maximum, int budget) {
      return Math.max(0.0F, Math.min(Math.max(0.0F, maximum - current), Math.max(0, budget)));
   }
}

/*
 * A block id is blocked when it is in the easy_villagers namespace, unless it is one of the two
 * trader blocks.
 */
package net.mcreator.akashiclibrary.integration;

public final class EasyVillagersTradeRules {
   private EasyVillagersTradeRules() {
   }

   public static boolean blockedBlock(String id) {
      return id != null
            && id.startsWith("easy_villagers:")
            && !id.equals("easy_villagers:trader")
            && !id.equals("easy_villagers:auto_trader");
   }
}

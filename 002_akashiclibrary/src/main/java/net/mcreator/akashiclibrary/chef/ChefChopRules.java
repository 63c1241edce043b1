/*
 * Holds chop timing constants and the test for whether a chop session is still running.
 */
package net.mcreator.akashiclibrary.chef;

public final class ChefChopRules {
   public static final int INTERVAL = 4;
   public static final int HEARTBEAT = 4;
   public static final int TIMEOUT = 10;
   public static final float DAMAGE_SCALE = 0.4F;

   private ChefChopRules() {
   }

   /**
    * True only when active is set, neither menu nor using is set, and now is before until.
    */
   public static boolean live(long now, long until, boolean active, boolean menu, boolean using) {
      return active && !menu && !using && now < until;
   }
}

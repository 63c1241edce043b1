/*
 * Holds fixed numbers for the boss and maps each move to its length, config damage key and default
 * damage. Move indices follow the controller: 0 to 3 are choreography moves and 4 is the summon.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.monster.EarlyBossDamageMath;

/** Valkyrie Queen boss constants with per-move durations and damage. */
public final class ValkyrieQueenRules {
   public static final int STAGE = 3;
   public static final int MAX_SUMMONS = 2;
   public static final int SUMMON_LIFETIME = 300;
   public static final int BOLT_LIFETIME = 60;
   public static final double HEALTH = 5.0D * 7920.0D;
   public static final double NORMAL = EarlyBossDamageMath.raw(3, 3.4D * 2.0D, false, false);
   public static final double HEAVY = EarlyBossDamageMath.raw(3, 5.1D * 2.0D, false, false);
   public static final double SUPPORT = EarlyBossDamageMath.raw(3, 1.7D * 2.0D, false, false);

   /**
    * Valid for moves 0 to 4 only; the summon lasts 66 ticks.
    */
   public static int duration(int move) {
      return move == 4 ? 66 : ValkyrieQueenChoreography.duration(ValkyrieQueenChoreography.Move.values()[move]);
   }

   /**
    * Move 0 maps hits 0 and 1 to "combo" and hit 2 to "comboFinish". Moves 1 and 2 map to "rush"
    * and "dive", and any other move maps to "lightLance".
    */
   public static String damageKey(int move, int hit) {
      return move == 0 && hit < 2
         ? "combo"
         : (move == 0 ? "comboFinish" : (move == 1 ? "rush" : (move == 2 ? "dive" : "lightLance")));
   }

   /**
    * HEAVY applies to the rush, the dive and combo hit 2; everything else, including the lance,
    * uses NORMAL.
    */
   public static double damage(int move, int hit) {
      return move != 1 && move != 2 && (move != 0 || hit != 2) ? NORMAL : HEAVY;
   }

   private ValkyrieQueenRules() {
   }
}

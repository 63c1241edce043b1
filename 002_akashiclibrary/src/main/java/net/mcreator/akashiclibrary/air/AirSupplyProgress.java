/*
 * Decides whether a player counts as having beaten the dragon, for interdimensional air supply.
 */
package net.mcreator.akashiclibrary.air;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;

public final class AirSupplyProgress {
   private AirSupplyProgress() {
   }

   /**
    * Checks cheapest first: a player ability flag, then a positive kill statistic for the tracked
    * entity type, then completion of the kill_dragon advancement; a missing advancement gives
    * false.
    */
   public static boolean dragonDefeated(ServerPlayer player) {
      if (player.m_150110_().f_35937_) {
         return true;
      } else if (player.m_8951_().m_13015_(Stats.f_12986_.m_12902_(EntityType.f_20565_)) > 0) {
         return true;
      } else {
         Advancement dragon = player.m_20194_().m_129889_().m_136041_(new ResourceLocation("minecraft:end/kill_dragon"));
         return dragon != null && player.m_8960_().m_135996_(dragon).m_8193_();
      }
   }
}

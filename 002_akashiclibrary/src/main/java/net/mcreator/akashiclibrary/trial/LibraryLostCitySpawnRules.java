/*
 * Stops ambient spawning in the lostcities:lostcity dimension through three Forge spawn events.
 * Each handler runs at the lowest priority, after the other handlers. Spore mobs are exempt from
 * the ban. The placement check tests the entity type's registry namespace against "spore", while
 * the position and finalize checks use LibrarySporeRules.spore. Spawn reasons outside the blocked
 * list pass unchanged.
 */
package net.mcreator.akashiclibrary.trial;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryLostCitySpawnRules {
   private LibraryLostCitySpawnRules() {
   }

   public static boolean restricted(Level level) {
      return restrictedDimension(level.m_46472_().m_135782_().toString());
   }
   public static boolean restrictedDimension(String dimension) {
      return "lostcities:lostcity".equals(dimension);
   }

   /**
    * The reason is a spawn-type enum name. Only the five listed names are blocked. Any other name,
    * for example "SPAWNER", returns false and the spawn goes ahead.
    */
   public static boolean blockedReason(String reason) {
      return switch (reason) {
         case "NATURAL", "CHUNK_GENERATION", "STRUCTURE", "PATROL", "EVENT" -> true;
         default -> false;
      };
   }

   @SubscribeEvent(priority = EventPriority.LOWEST)
   public static void placement(MobSpawnEvent.SpawnPlacementCheck event) {
      // At the placement stage only the entity type is available, so spore mobs are recognised by
      // their registry namespace.
      if (restricted(event.getLevel().m_6018_())
              && !BuiltInRegistries.f_256780_.m_7981_(event.getEntityType()).m_135827_().equals("spore")
              && blockedReason(event.getSpawnType().name()))
         event.setResult(Event.Result.DENY);
   }

   @SubscribeEvent(priority = EventPriority.LOWEST)
   public static void position(MobSpawnEvent.PositionCheck event) {
      if (restricted(event.getLevel().m_6018_())
              && !LibrarySporeRules.spore(event.getEntity())
              && blockedReason(event.getSpawnType().name()))
         event.setResult(Event.Result.DENY);
   }

   @SubscribeEvent(priority = EventPriority.LOWEST)
   public static void finalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
      if (restricted(event.getLevel().m_6018_())
              && !LibrarySporeRules.spore(event.getEntity())
              && blockedReason(event.getSpawnType().name())) {
         // The spawn is cancelled and the event itself is cancelled as well.
         event.setSpawnCancelled(true);
         event.setCanceled(true);
      }
   }
}

/*
 * Reports whether two players share a team through the FTB Teams API, which is reached only by
 * reflection.
 */
package net.mcreator.akashiclibrary.chef;

import java.lang.reflect.Method;
import java.util.UUID;

public final class ChefParties {
   /**
    * Resolved once when the class loads, and stays null for the whole run if the API classes
    * cannot be found.
    */
   private static final ChefParties.Bridge BRIDGE = resolve();

   // Looks up the FTB Teams API reflectively; null when the mod is absent
   private static ChefParties.Bridge resolve() {
      try {
         Class<?> api = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI$API");
         Class<?> manager = Class.forName("dev.ftb.mods.ftbteams.api.TeamManager");
         return new ChefParties.Bridge(
            Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI").getMethod("api"),
            api.getMethod("isManagerLoaded"),
            api.getMethod("getManager"),
            manager.getMethod("arePlayersInSameTeam", UUID.class, UUID.class)
         );
      } catch (ReflectiveOperationException | LinkageError absent) {
         return null;
      }
   }

   /**
    * Returns false when the API is absent, when its manager is not loaded, or when any reflective
    * call fails; only an explicit TRUE from the team manager counts.
    */
   public static boolean same(UUID first, UUID second) {
      if (BRIDGE == null) {
         return false;
      } else {
         try {
            Object api = BRIDGE.api.invoke(null);
            return Boolean.TRUE.equals(BRIDGE.loaded.invoke(api)) && Boolean.TRUE.equals(BRIDGE.same.invoke(BRIDGE.manager.invoke(api), first, second));
         } catch (ReflectiveOperationException | LinkageError unavailable) {
            return false;
         }
      }
   }

   private ChefParties() {
   }

   private record Bridge(Method api, Method loaded, Method manager, Method same) {
   }
}

/*
 * Decides whether a structure start should be vetoed, from the structure's namespace and the
 * target dimension's id.
 */
package net.mcreator.akashiclibrary.trial;

import net.minecraft.resources.ResourceLocation;

/**
 * Spore structures belong to the Lost City: their starts are vetoed in every other dimension, so
 * the infection stays inside the city.
 */
public final class LibrarySporeStructureRules {
   private LibrarySporeStructureRules() {}

   /**
    * A null structure id is never blocked. The dimension is the level's id string, e.g.
    * "minecraft:overworld".
    */
   public static boolean blockedStart(ResourceLocation structure, String dimension) {
      // A start is blocked only if both hold: the namespace is "spore" and restrictedDimension is
      // false for that dimension. A structure from any other namespace is never blocked.
      return structure != null && LibrarySporeRules.NAMESPACE.equals(structure.m_135827_())
         && !LibraryLostCitySpawnRules.restrictedDimension(dimension);
   }
}

/*
 * Classifies an entity as a spore mob by the namespace of its entity type's registry id. Other
 * Lost City rules share this test.
 */
package net.mcreator.akashiclibrary.trial;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Spore mobs are the entities of the "spore" namespace. Inside the Lost City they may still spawn
 * naturally and keep a fixed health instead of the 45x scaling.
 */
public final class LibrarySporeRules {
   public static final String NAMESPACE = "spore";

   private LibrarySporeRules() {}

   /**
    * A null entity, or one whose type has no registry id, is no spore mob.
    */
   public static boolean spore(Entity entity) {
      if (entity == null) return false;
      // The id comes from the entity's type, so every entity of one type gets the same answer.
      ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
      // Only the namespace is compared, so any id like "spore:x" matches whatever its path.
      return id != null && NAMESPACE.equals(id.m_135827_());
   }
}

/*
 * Registers the five sound events the combat mode plays, each under the mod's namespace. The
 * register helper gives each a fixed audible range chosen from its name.
 */
package net.mcreator.akashiclibrary.astro;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AstroSounds {
   public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "akashic_library");
   public static final RegistryObject<SoundEvent> LANCE = register("astro_lance");
   public static final RegistryObject<SoundEvent> HIT = register("astro_hit");
   public static final RegistryObject<SoundEvent> CONSTELLATION = register("astro_constellation");
   public static final RegistryObject<SoundEvent> FALL = register("astro_fall");
   public static final RegistryObject<SoundEvent> IMPACT = register("astro_impact");

   private static RegistryObject<SoundEvent> register(String name) {
      // Names ending in fall, impact or hit get 48, all others 32: astro_hit gets 48 while
      // astro_lance and astro_constellation get 32.
      float range = !name.endsWith("fall") && !name.endsWith("impact") && !name.endsWith("hit") ? 32.0F : 48.0F;
      return REGISTRY.register(name, () -> SoundEvent.m_262856_(new ResourceLocation("akashic_library", name), range));
   }

   private AstroSounds() {
   }
}

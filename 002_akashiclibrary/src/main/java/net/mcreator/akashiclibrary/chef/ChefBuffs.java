/*
 * Registers two mob effects in the "akashic_library" namespace through a Forge DeferredRegister: a
 * harmful "chef_seared" and a beneficial "chef_energized", each carrying one multiplicative
 * attribute modifier.
 */
package net.mcreator.akashiclibrary.chef;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ChefBuffs {
   public static final DeferredRegister<MobEffect> REGISTRY;
   public static final RegistryObject<MobEffect> SEARED;
   public static final RegistryObject<MobEffect> ENERGIZED;

   private ChefBuffs() {
   }

   static {
      REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "akashic_library");
      // MULTIPLY_TOTAL with -0.2 scales the final attribute value by 0.8, and the fixed UUID
      // identifies the modifier when the effect is added or removed.
      SEARED = REGISTRY.register("chef_seared", () -> new ChefBuffs.Effect(MobEffectCategory.HARMFUL, 15168296).m_19472_(Attributes.f_22284_, "dc8b6820-072a-4348-a466-341e9b3fe1df", -0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
      // MULTIPLY_TOTAL with 0.1 scales the final attribute value by 1.1.
      ENERGIZED = REGISTRY.register("chef_energized", () -> new ChefBuffs.Effect(MobEffectCategory.BENEFICIAL, 16111754).m_19472_(Attributes.f_22283_, "9d37c63f-a84d-4b93-9c49-776196791255", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
   }

   /**
    * Gives the registry suppliers access to MobEffect's protected constructor.
    */
   private static final class Effect extends MobEffect {
      Effect(MobEffectCategory category, int color) {
         super(category, color);
      }
   }
}

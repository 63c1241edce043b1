/*
 * Registers two global loot modifier codecs under "akashic_library" in Forge's loot modifier
 * serializer registry. Loot modifier JSON refers to them by the ids "chest_rules" and
 * "chiikawa_task_rewards".
 */
package net.mcreator.akashiclibrary.init;

import com.mojang.serialization.Codec;

import net.mcreator.akashiclibrary.chest.LibraryChestLootModifier;
import net.mcreator.akashiclibrary.integration.chiikawa.ChiikawaTaskRewards;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class LibraryLootModifiers {
   /**
    * Like every DeferredRegister, this must be attached to the mod event bus before the codecs
    * below can be resolved.
    */
   public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> REGISTRY =
      DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "akashic_library");

   public static final RegistryObject<Codec<LibraryChestLootModifier>> CHEST_RULES =
      REGISTRY.register("chest_rules", () -> LibraryChestLootModifier.CODEC);

   /**
    * The supplier returns the codec object that the reward class already defines, so this entry
    * creates no new codec.
    */
   public static final RegistryObject<Codec<ChiikawaTaskRewards>> CHIIKAWA_TASK_REWARDS =
      REGISTRY.register("chiikawa_task_rewards", () -> ChiikawaTaskRewards.CODEC);

   private LibraryLootModifiers() {
   }
}

// Stand-in for Forge 47 in this project: Forge's handles on the game registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import com.mojang.serialization.Codec;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fluids.FluidType;

public final class ForgeRegistries {
    /**
     * Only ten registries exist here; Forge also offers FLUIDS, POTIONS, BLOCK_ENTITY_TYPES,
     * MENU_TYPES and more.
     */
    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.get(Keys.BLOCKS);
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.get(Keys.ITEMS);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.get(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = RegistryManager.get(Keys.ATTRIBUTES);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = RegistryManager.get(Keys.SOUND_EVENTS);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.get(Keys.MOB_EFFECTS);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = RegistryManager.get(Keys.ENCHANTMENTS);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = RegistryManager.get(Keys.PARTICLE_TYPES);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = RegistryManager.get(Keys.RECIPE_SERIALIZERS);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = RegistryManager.get(Keys.RECIPE_TYPES);

    private ForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = Registries.f_256747_;
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.f_256913_;
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = Registries.f_256939_;
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = Registries.f_256728_;
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = Registries.f_256840_;
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = vanilla("mob_effect");
        public static final ResourceKey<Registry<Enchantment>> ENCHANTMENTS = vanilla("enchantment");
        public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPES = vanilla("particle_type");
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = vanilla("recipe_serializer");
        public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPES = vanilla("recipe_type");
        /**
         * This is only a key here; Forge also gives Supplier fields for the fluid type and loot
         * modifier registries, made through NewRegistryEvent.
         */
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.m_135788_(new ResourceLocation("forge", "fluid_type"));
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));

        private Keys() {
        }

        private static <T> ResourceKey<Registry<T>> vanilla(String name) {
            return ResourceKey.m_135788_(new ResourceLocation(name));
        }
    }
}

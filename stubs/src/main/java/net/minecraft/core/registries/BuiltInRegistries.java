// Stand-in for Minecraft 1.20.1 in this project: BuiltInRegistries (the code-registered registries).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private static final MappedRegistry<Registry<?>> ROOT = new MappedRegistry<>(ResourceKey.m_135788_(new net.minecraft.resources.ResourceLocation("minecraft", "root")));
    public static final Registry<? extends Registry<?>> f_257047_ = ROOT;
    /**
     * Every registry here starts empty, unlike Minecraft, where bootstrap fills these with the
     * vanilla blocks, items, entity types, attributes and sounds.
     */
    public static final Registry<Block> f_256975_ = create(Registries.f_256747_);
    public static final Registry<Item> f_257033_ = create(Registries.f_256913_);
    public static final Registry<EntityType<?>> f_256780_ = create(Registries.f_256939_);
    public static final Registry<Attribute> f_256951_ = create(Registries.f_256728_);
    public static final Registry<SoundEvent> f_256894_ = create(Registries.f_256840_);

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        Registry.m_122965_(ROOT, key.m_135782_(), registry);
        return registry;
    }
}

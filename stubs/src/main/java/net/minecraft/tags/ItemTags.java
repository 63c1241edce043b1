// Stand-in for Minecraft 1.20.1 in this project: ItemTags (vanilla tags the code checks; contents come from data/minecraft/tags JSON on the classpath).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_13156_ = create("fishes");
    public static final TagKey<Item> f_271388_ = create("swords");
    public static final TagKey<Item> f_271207_ = create("axes");

    private ItemTags() {
    }

    private static TagKey<Item> create(String path) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", path));
    }
}

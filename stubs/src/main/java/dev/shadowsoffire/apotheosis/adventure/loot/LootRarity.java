// Stand-in for Apotheosis in this project: a loot rarity; higher ordinals roll more affixes and sockets.
package dev.shadowsoffire.apotheosis.adventure.loot;

import net.minecraft.resources.ResourceLocation;

public class LootRarity {
    private final ResourceLocation id;
    private final int ordinal;

    public LootRarity(ResourceLocation id, int ordinal) {
        this.id = id;
        this.ordinal = ordinal;
    }

    public ResourceLocation getId() {
        return id;
    }

    public int ordinal() {
        return ordinal;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

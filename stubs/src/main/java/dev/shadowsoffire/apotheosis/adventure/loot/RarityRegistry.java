// Stand-in for Apotheosis in this project: the loot rarities by id, starting with Apotheosis's own.
package dev.shadowsoffire.apotheosis.adventure.loot;

import dev.shadowsoffire.placebo.reload.DynamicRegistry;

import net.minecraft.resources.ResourceLocation;

public class RarityRegistry extends DynamicRegistry<LootRarity> {
    public static final RarityRegistry INSTANCE = new RarityRegistry();

    static {
        String[] names = {"common", "uncommon", "rare", "epic", "mythic", "ancient"};
        for (int i = 0; i < names.length; i++) {
            ResourceLocation id = new ResourceLocation("apotheosis", names[i]);
            INSTANCE.register(id, new LootRarity(id, i));
        }
    }
}

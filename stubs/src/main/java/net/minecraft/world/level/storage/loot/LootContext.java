// Stand-in for Minecraft 1.20.1 in this project: one loot roll (its parameters, random and table lookup).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final LootDataResolver lootDataResolver;
    private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random, LootDataResolver lootDataResolver) {
        this.params = params;
        this.random = random;
        this.lootDataResolver = lootDataResolver;
    }

    public RandomSource m_230907_() {
        return random;
    }

    public ServerLevel m_78952_() {
        return params.level();
    }

    public <T> T m_78953_(LootContextParam<T> param) {
        return params.get(param);
    }

    public LootDataResolver m_278643_() {
        return lootDataResolver;
    }

    /** Forge: the table being rolled. */
    public ResourceLocation getQueriedLootTableId() {
        // Gives null until an id is set, unlike Forge, whose getter then gives its
        // unknown-loot-table id.
        return queriedLootTableId;
    }

    public void setQueriedLootTableId(ResourceLocation id) {
        if (queriedLootTableId == null) queriedLootTableId = id;
    }
}

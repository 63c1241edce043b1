// Stand-in for Minecraft 1.20.1 in this project: the loot tables the game knows. No loot data is read
// here; a table is known once something puts it.
package net.minecraft.world.level.storage.loot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class LootDataManager implements LootDataResolver {
    /** The tables of the running game. */
    public static final LootDataManager INSTANCE = new LootDataManager();

    private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();

    /** Makes a table known under the id. */
    public void put(ResourceLocation id, LootTable table) {
        table.setLootTableId(id);
        tables.put(id, table);
    }

    @Override
    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.EMPTY);
    }
}

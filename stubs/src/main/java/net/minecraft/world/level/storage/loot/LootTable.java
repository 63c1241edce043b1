// Stand-in for Minecraft 1.20.1 in this project: a loot table (its parameter set and pools). Rolling it
// rolls each pool, then Forge's global loot modifiers see the result.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.ForgeHooks;

public class LootTable {
    /** The table of unknown ids: it gives nothing. */
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.f_81420_, List.of());

    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;
    private ResourceLocation lootTableId;

    public LootTable(LootContextParamSet paramSet, List<LootPool> pools) {
        this.paramSet = paramSet;
        this.pools = new ArrayList<>(pools);
    }

    public LootContextParamSet m_79122_() {
        return paramSet;
    }

    /** Forge: the table's id. */
    public ResourceLocation getLootTableId() {
        return lootTableId;
    }

    public void setLootTableId(ResourceLocation id) {
        if (this.lootTableId != null) throw new IllegalStateException("Attempted to rename loot table from '" + this.lootTableId + "' to '" + id + "'");
        this.lootTableId = id;
    }

    /** Forge: the pool with the name, or null. */
    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (name.equals(pool.getName())) return pool;
        }
        return null;
    }

    /** Forge: adds a pool (names must be unique). */
    public void addPool(LootPool pool) {
        // Forge also throws here once the table has been frozen after loading; this stub has no
        // such check.
        if (pool.getName() != null && getPool(pool.getName()) != null) throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        pools.add(pool);
    }

    /** Rolls the table for the parameters. */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        LootContext context = new LootContext(params, params.level().m_213780_(), LootDataManager.INSTANCE);
        context.setQueriedLootTableId(lootTableId);
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        // Unlike the game, stacks here pass through no table functions and are not split down to
        // their item's maximum stack size.
        for (LootPool pool : pools) pool.addRandomItems(out::add, context);
        return ForgeHooks.modifyLoot(lootTableId, out, context);
    }
}

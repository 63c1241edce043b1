/*
 * Adds a pool of Simply Swords swords to a loot table when that mod is loaded. inject builds one
 * pool with one roll, gated by a random chance of half the given gun chance capped at 1, that
 * holds every non-unique sword in the simplyswords namespace. The pool's fixed name lets inject
 * see the pool on a repeat call, so it is never added twice.
 */
package net.mcreator.akashiclibrary.chest;

import java.lang.reflect.Method;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.fml.ModList;

public final class LibrarySwordChestRewards {
    public static final String POOL = "akashic_library_simplyswords_half_gun";

    private LibrarySwordChestRewards() {
    }

    /**
     * Zero, negative, NaN or infinite chances add nothing. For example, gunChance 0.4 gives a 0.2
     * roll chance, and 3.0 is capped to 1, giving 0.5.
     */
    public static void inject(LootTable table, float gunChance) {
        if (!ModList.get().isLoaded("simplyswords")
                || table.getPool(POOL) != null
                || !Float.isFinite(gunChance)
                || gunChance <= 0.0F) {
            return;
        }
        try {
            // Found by reflection, so this class still loads when the Simply Swords class is
            // absent; a missing class or method is logged and no pool is added.
            Method isUnique = Class.forName("net.sweenus.simplyswords.util.ModLootTableModifiers")
                    .getMethod("isLootableUnique", Item.class);
            LootPool.Builder pool = LootPool.m_79043_()
                    .name(POOL)
                    .m_165133_(ConstantValue.m_165692_(1.0F))
                    .m_79080_(LootItemRandomChanceCondition.m_81927_(
                            Math.min(1.0F, gunChance) * 0.5F));
            int count = 0;
            for (Item item : BuiltInRegistries.f_257033_) {
                if (BuiltInRegistries.f_257033_.m_7981_(item).m_135827_().equals("simplyswords")
                        && item instanceof SwordItem
                        && !(Boolean) isUnique.invoke(null, item)) {
                    pool.m_79076_(LootItem.m_79579_(item));
                    count++;
                }
            }
            // A pool with no entries is left out, so the table changes only when at least one
            // eligible sword exists.
            if (count > 0) {
                table.addPool(pool.m_79082_());
            }
        } catch (ReflectiveOperationException error) {
            AkashicLibraryMod.LOGGER.error(
                    "Could not build Simply Swords chest pool",
                    error
            );
        }
    }
}

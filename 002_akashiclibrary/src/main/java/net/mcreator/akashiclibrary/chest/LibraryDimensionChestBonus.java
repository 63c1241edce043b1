/*
 * Adds vending coins to chest loot based on the dimension the loot is made in. Only dimensions
 * listed in COINS qualify, and nothing is added while the coin item is absent.
 */
package net.mcreator.akashiclibrary.chest;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Map;

import net.mcreator.akashiclibrary.shop.LibraryMerchantRegistry;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Extra chest loot by dimension: Lost City chests may hold one or two vending coins.
 */
public final class LibraryDimensionChestBonus {
    private record Bonus(double chance, int min, int max) {}

    private static final Map<String, Bonus> COINS = Map.of("lostcities:lostcity", new Bonus(0.25D, 1, 2));

    private LibraryDimensionChestBonus() {}

    /**
     * The roll is drawn only in a dimension with a bonus.
     */
    public static void append(ObjectArrayList<ItemStack> loot, LootContext context) {
        Bonus bonus = COINS.get(context.m_78952_().m_46472_().m_135782_().toString());
        if (bonus == null || !LibraryMerchantRegistry.VENDING_COIN.isPresent()
                || context.m_230907_().m_188500_() >= bonus.chance()) {
            return;
        }
        // The range includes both ends: min 1 and max 2 draw one of two values, giving 1 or 2
        // coins.
        int count = bonus.min() + context.m_230907_().m_188503_(bonus.max() - bonus.min() + 1);
        loot.add(new ItemStack(LibraryMerchantRegistry.VENDING_COIN.get(), count));
    }
}

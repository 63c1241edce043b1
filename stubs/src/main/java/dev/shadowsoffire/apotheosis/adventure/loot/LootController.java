// Stand-in for Apotheosis in this project: turning an item into affix loot of a rarity.
package dev.shadowsoffire.apotheosis.adventure.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.shadowsoffire.apotheosis.adventure.affix.Affix;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixType;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class LootController {
    private LootController() {
    }

    /**
     * Gives the stack the rarity, up to ordinal+1 random stat affixes and up to ordinal+1 random
     * ability affixes (each at a random level), and 0..ordinal+1 sockets. Items without a loot
     * category come back unchanged.
     */
    public static ItemStack createLootItem(ItemStack stack, LootRarity rarity, RandomSource rand) {
        LootCategory category = LootCategory.forItem(stack);
        if (category.isNone()) return stack;
        AffixHelper.setRarity(stack, rarity);
        Map<ResourceLocation, Float> rolled = new LinkedHashMap<>();
        for (AffixType type : new AffixType[] {AffixType.STAT, AffixType.ABILITY}) {
            List<DynamicHolder<Affix>> pool = new ArrayList<>(AffixHelper.byType(stack, category, rarity, type));
            // The affix and socket counts here come from the rarity's ordinal; in Apotheosis they
            // come from the rules each rarity defines.
            for (int i = 0; i <= rarity.ordinal() && !pool.isEmpty(); i++) {
                rolled.put(pool.remove(rand.m_188503_(pool.size())).getId(), rand.m_188501_());
            }
        }
        AffixHelper.setAffixes(stack, rolled);
        SocketHelper.setSockets(stack, rand.m_188503_(rarity.ordinal() + 2));
        return stack;
    }
}

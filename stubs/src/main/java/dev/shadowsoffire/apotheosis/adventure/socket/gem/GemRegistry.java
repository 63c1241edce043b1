// Stand-in for Apotheosis in this project: every known gem by id, and making gem stacks.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import dev.shadowsoffire.apotheosis.Apotheosis;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.placebo.reload.DynamicRegistry;

import net.minecraft.world.item.ItemStack;

public class GemRegistry extends DynamicRegistry<Gem> {
    public static final GemRegistry INSTANCE = new GemRegistry();

    /** A gem item stack holding the gem at the rarity. */
    public static ItemStack createGemStack(Gem gem, LootRarity rarity) {
        ItemStack stack = new ItemStack(Apotheosis.GEM.get());
        GemItem.setGem(stack, gem);
        AffixHelper.setRarity(stack, rarity);
        return stack;
    }
}

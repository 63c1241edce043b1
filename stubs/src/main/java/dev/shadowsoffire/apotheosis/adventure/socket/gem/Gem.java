// Stand-in for Apotheosis in this project: a gem and the bonuses it gives by loot category.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import java.util.List;
import java.util.Optional;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;

import net.minecraft.world.item.ItemStack;

public class Gem {
    protected final List<GemBonus> bonuses;

    public Gem(List<GemBonus> bonuses) {
        this.bonuses = List.copyOf(bonuses);
    }

    public List<GemBonus> getBonuses() {
        return bonuses;
    }

    /** The first bonus that works in the category at the rarity. */
    public Optional<GemBonus> getBonus(LootCategory category, LootRarity rarity) {
        return bonuses.stream().filter(b -> b.supports(category, rarity)).findFirst();
    }

    /** The gem may go into the socketed item when the item has a loot category and the gem has a bonus for it. */
    public boolean isValidIn(ItemStack socketed, ItemStack gem, LootRarity rarity) {
        LootCategory category = LootCategory.forItem(socketed);
        return !category.isNone() && getBonus(category, rarity).isPresent();
    }
}

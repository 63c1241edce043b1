// Stand-in for Apotheosis in this project: the kind of loot an item is, by what it is.
package dev.shadowsoffire.apotheosis.adventure.loot;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class LootCategory {
    public static final LootCategory NONE = new LootCategory("none");
    public static final LootCategory BOW = new LootCategory("bow");
    public static final LootCategory CROSSBOW = new LootCategory("crossbow");
    public static final LootCategory BREAKER = new LootCategory("breaker");
    public static final LootCategory HELMET = new LootCategory("helmet");
    public static final LootCategory CHESTPLATE = new LootCategory("chestplate");
    public static final LootCategory LEGGINGS = new LootCategory("leggings");
    public static final LootCategory BOOTS = new LootCategory("boots");
    public static final LootCategory SHIELD = new LootCategory("shield");
    public static final LootCategory TRIDENT = new LootCategory("trident");
    public static final LootCategory HEAVY_WEAPON = new LootCategory("heavy_weapon");
    public static final LootCategory SWORD = new LootCategory("sword");

    private final String name;

    private LootCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isNone() {
        return this == NONE;
    }

    public static LootCategory forItem(ItemStack stack) {
        if (stack.m_41619_()) return NONE;
        Item item = stack.m_41720_();
        if (item instanceof BowItem) return BOW;
        if (item instanceof CrossbowItem) return CROSSBOW;
        if (item instanceof AxeItem) return HEAVY_WEAPON;
        if (item instanceof DiggerItem) return BREAKER;
        if (item instanceof SwordItem) return SWORD;
        if (item instanceof TridentItem) return TRIDENT;
        if (item instanceof ShieldItem) return SHIELD;
        if (item instanceof ArmorItem armor) {
            return switch (armor.m_40402_()) {
                case HEAD -> HELMET;
                case CHEST -> CHESTPLATE;
                case LEGS -> LEGGINGS;
                case FEET -> BOOTS;
                default -> NONE;
            };
        }
        return NONE;
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: what an enchantment applies to.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.entity.EquipmentSlot;

public enum EnchantmentCategory {
    ARMOR(item -> item instanceof ArmorItem),
    ARMOR_FEET(item -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.FEET),
    ARMOR_LEGS(item -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.LEGS),
    ARMOR_CHEST(item -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.CHEST),
    ARMOR_HEAD(item -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.HEAD),
    WEAPON(item -> item instanceof SwordItem),
    DIGGER(item -> item instanceof DiggerItem),
    FISHING_ROD(item -> item instanceof FishingRodItem),
    TRIDENT(item -> item instanceof TridentItem),
    BREAKABLE(item -> new ItemStack(item).m_41763_()),
    BOW(item -> item instanceof BowItem),
    /**
     * Vanilla also accepts an item whose block is Equipable; this stub checks only the item.
     */
    WEARABLE(item -> item instanceof Equipable),
    CROSSBOW(item -> item instanceof CrossbowItem),
    /**
     * Vanilla tests the Vanishable interface, on the item or its block, rather than Equipable.
     */
    VANISHABLE(item -> item instanceof Equipable || new ItemStack(item).m_41763_());

    private final Predicate<Item> test;

    EnchantmentCategory(Predicate<Item> test) {
        this.test = test;
    }

    /** Whether enchantments of this category fit the item. */
    public boolean canEnchant(Item item) {
        return test.test(item);
    }
}

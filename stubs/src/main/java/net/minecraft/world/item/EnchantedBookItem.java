// Stand-in for Minecraft 1.20.1 in this project: the enchanted book (its enchantments are stored, not applied).
package net.minecraft.world.item;

/**
 * Glints only when its tag has Enchantments in this stub; Minecraft's enchanted book always
 * glints.
 */
public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft 1.20.1 in this project: horse armour.
package net.minecraft.world.item;

/**
 * Keeps no armour value or texture in this stub, unlike Minecraft's horse armour.
 */
public class HorseArmorItem extends Item {
    public HorseArmorItem(Item.Properties properties) {
        super(properties);
    }
}

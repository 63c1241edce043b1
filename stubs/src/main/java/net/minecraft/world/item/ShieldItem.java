// Stand-in for Minecraft 1.20.1 in this project: the shield.
package net.minecraft.world.item;

/**
 * No blocking on use here, unlike vanilla's shield (BLOCK animation, 72000-tick use).
 */
public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}

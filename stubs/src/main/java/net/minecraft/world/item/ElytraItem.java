// Stand-in for Minecraft 1.20.1 in this project: the elytra.
package net.minecraft.world.item;

/**
 * Not Equipable in this stub, so using it puts nothing on, unlike Minecraft's elytra, which goes
 * on the chest.
 */
public class ElytraItem extends Item {
    public ElytraItem(Item.Properties properties) {
        super(properties);
    }
}

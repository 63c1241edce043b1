// Stand-in for Minecraft 1.20.1 in this project: the fishing rod.
package net.minecraft.world.item;

/**
 * Using it casts nothing in this stub, unlike Minecraft's rod, which casts a bobber.
 */
public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }
}

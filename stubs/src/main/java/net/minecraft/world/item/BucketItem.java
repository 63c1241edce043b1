// Stand-in for Minecraft 1.20.1 in this project: a bucket.
package net.minecraft.world.item;

/**
 * Does nothing on use in this stub, unlike Minecraft's bucket, which picks up and places fluids.
 */
public class BucketItem extends Item {
    public BucketItem(Item.Properties properties) {
        super(properties);
    }
}

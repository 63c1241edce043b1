// Stand-in for Minecraft 1.20.1 in this project: food in a bowl.
package net.minecraft.world.item;

/**
 * Eating it leaves no bowl in this stub, unlike Minecraft, which hands back an empty bowl.
 */
public class BowlFoodItem extends Item {
    public BowlFoodItem(Item.Properties properties) {
        super(properties);
    }
}

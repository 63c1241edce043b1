// Stand-in for Minecraft 1.20.1 in this project: a shovel (a digging tool for the blocks mineable with a shovel).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Makes no paths on use, unlike vanilla.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144283_, properties);
    }
}

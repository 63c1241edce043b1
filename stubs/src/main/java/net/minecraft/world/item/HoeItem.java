// Stand-in for Minecraft 1.20.1 in this project: a hoe (a digging tool for the blocks mineable with a hoe).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Using this hoe on a block passes in this stub, unlike Minecraft, where it tills dirt and grass.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144281_, properties);
    }
}

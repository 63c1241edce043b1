// Stand-in for Minecraft 1.20.1 in this project: a axe (a digging tool for the blocks mineable with a axe).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Using this axe on a block passes in this stub, unlike Minecraft, where it strips logs and
 * scrapes copper.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144280_, properties);
    }
}

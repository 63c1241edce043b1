// Stand-in for Minecraft 1.20.1 in this project: the trident.
package net.minecraft.world.item;

/**
 * No attack modifiers and no throw on release, unlike vanilla's trident.
 */
public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: a crossbow.
package net.minecraft.world.item;

import java.util.function.Predicate;

/**
 * Using it does nothing in this stub, unlike Minecraft, where it charges, loads and fires.
 */
public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> m_6437_() {
        return ARROWS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }
}

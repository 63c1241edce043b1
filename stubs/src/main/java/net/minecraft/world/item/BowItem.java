// Stand-in for Minecraft 1.20.1 in this project: a bow (drawn like a bow, shooting arrows).
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> m_6437_() {
        return ARROWS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /** Forge: lets a bow swap the arrow it is about to shoot. */
    public AbstractArrow customArrow(AbstractArrow arrow) {
        return arrow;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: a weapon that shoots projectiles.
package net.minecraft.world.item;

import java.util.function.Predicate;

/**
 * Its ARROWS accepts only the plain arrow item; vanilla's predicate takes the whole arrows tag,
 * tipped and spectral arrows included.
 */
public abstract class ProjectileWeaponItem extends Item {
    /** What a bow accepts: arrows. */
    protected static final Predicate<ItemStack> ARROWS = stack -> stack.m_150930_(Items.f_42412_);

    protected ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    /** The ammunition the weapon accepts. */
    public abstract Predicate<ItemStack> m_6437_();
}

// Stand-in for Create in this project: the air held by a backtank (NBT "Air") and how much it can hold.
package com.simibubi.create.content.equipment.armor;

import net.minecraft.world.item.ItemStack;

public final class BacktankUtil {
    /** Air a backtank holds, Create's default server setting. */
    public static final int BASE_AIR = 900;

    private BacktankUtil() {
    }

    public static float getAir(ItemStack backtank) {
        return backtank.m_41782_() ? backtank.m_41783_().m_128457_("Air") : 0.0F;
    }

    public static int maxAir(ItemStack backtank) {
        // Fixed here; Create adds air per Capacity level.
        return BASE_AIR;
    }
}

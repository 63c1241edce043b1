// Stand-in for Spell Actionbar in this project: scroll checks.
package com.these.spellactionbar;

import io.redspace.ironsspellbooks.api.item.IScroll;

import net.minecraft.world.item.ItemStack;

public final class ScrollUtils {
    private ScrollUtils() {
    }

    public static boolean isScroll(ItemStack stack) {
        return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof IScroll;
    }
}

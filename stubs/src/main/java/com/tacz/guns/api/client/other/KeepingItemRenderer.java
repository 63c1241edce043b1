// Stand-in for the TaCZ gun mod in this project: the first-person item renderer that keeps showing a gun for a moment after it is put away.
package com.tacz.guns.api.client.other;

import net.minecraft.world.item.ItemStack;

public class KeepingItemRenderer {
    private static final KeepingItemRenderer INSTANCE = new KeepingItemRenderer();

    private ItemStack currentItem = ItemStack.f_41583_;
    private long keepUntil = -1L;

    public static KeepingItemRenderer getRenderer() {
        return INSTANCE;
    }

    /** Keeps the item shown for that many milliseconds. */
    public void keep(ItemStack item, long timeMs) {
        this.currentItem = item;
        this.keepUntil = System.currentTimeMillis() + timeMs;
    }

    /** The kept item while its time lasts, else the empty stack. */
    public ItemStack getCurrentItem() {
        return System.currentTimeMillis() < keepUntil ? currentItem : ItemStack.f_41583_;
    }
}

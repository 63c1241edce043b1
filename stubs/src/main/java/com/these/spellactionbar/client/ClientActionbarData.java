// Stand-in for Spell Actionbar in this project: the local player's action bar as the server last sent it.
package com.these.spellactionbar.client;

import net.minecraft.world.item.ItemStack;

public final class ClientActionbarData {
    private static final ItemStack[][] SLOTS = new ItemStack[1][15];

    static {
        for (ItemStack[] bar : SLOTS) java.util.Arrays.fill(bar, ItemStack.f_41583_);
    }

    private ClientActionbarData() {
    }

    public static ItemStack getSlot(int bar, int slot) {
        return bar >= 0 && bar < SLOTS.length && slot >= 0 && slot < SLOTS[bar].length ? SLOTS[bar][slot] : ItemStack.f_41583_;
    }

    public static void setSlot(int bar, int slot, ItemStack stack) {
        if (bar >= 0 && bar < SLOTS.length && slot >= 0 && slot < SLOTS[bar].length) SLOTS[bar][slot] = stack;
    }
}

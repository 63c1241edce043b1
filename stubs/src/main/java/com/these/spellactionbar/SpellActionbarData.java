// Stand-in for Spell Actionbar in this project: the stacks placed on one player's action bars.
package com.these.spellactionbar;

import com.these.spellactionbar.client.ClientActionbarData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SpellActionbarData {
    public static final int BARS = 1;
    public static final int SLOTS = 15;

    private final Player owner;
    private final ItemStack[][] slots = new ItemStack[BARS][SLOTS];

    public SpellActionbarData(Player owner) {
        this.owner = owner;
        for (ItemStack[] bar : slots) java.util.Arrays.fill(bar, ItemStack.f_41583_);
    }

    public ItemStack getSlot(int bar, int slot) {
        return bar >= 0 && bar < BARS && slot >= 0 && slot < SLOTS ? slots[bar][slot] : ItemStack.f_41583_;
    }

    /** Places the stack; a server player's client copy is updated with it. */
    public void setSlot(int bar, int slot, ItemStack stack) {
        if (bar < 0 || bar >= BARS || slot < 0 || slot >= SLOTS) return;
        slots[bar][slot] = stack;
        if (owner instanceof ServerPlayer) ClientActionbarData.setSlot(bar, slot, stack.m_41777_());
    }
}

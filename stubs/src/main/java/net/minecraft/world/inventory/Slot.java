// Stand-in for Minecraft 1.20.1 in this project: a menu slot over one index of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** The slot's index in its menu. */
    public int f_40219_;
    public final Container f_40218_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** Forge: the slot's index in its container. */
    public int getSlotIndex() {
        return slot;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    /** Takes up to the amount out of the container. */
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public boolean m_6659_() {
        return true;
    }

    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    /** Called when a quick move took part of a crafted stack; the part taken was {@code before - after}. */
    public void m_40234_(ItemStack after, ItemStack before) {
        int taken = before.m_41613_() - after.m_41613_();
        if (taken > 0) onQuickCraft(before, taken);
    }

    /** What a crafting slot does when some of its output was taken by a quick move. */
    protected void onQuickCraft(ItemStack stack, int amount) {
    }

    /** Puts as much of the stack in as fits (up to {@code limit}); returns what is left. */
    public ItemStack safeInsert(ItemStack stack, int limit) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int amount = Math.min(Math.min(limit, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (amount <= 0) return stack;
        if (here.m_41619_()) {
            m_5852_(stack.m_41620_(amount));
        } else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(amount);
            here.m_41769_(amount);
            m_5852_(here);
        }
        return stack;
    }
}

// Stand-in for Forge 47 in this project: an inventory seen slot by slot.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Forge's interface also has extractItem and isItemValid; this one does not.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Inserts into the slot and returns what did not fit (nothing changes when simulating). */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    int getSlotLimit(int slot);
}

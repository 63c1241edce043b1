// Stand-in for Minecraft 1.20.1 in this project: DispenseItemBehavior (what a dispenser does with an item).
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    /** Dispenses from the stack; returns what is left in the slot. */
    ItemStack m_6115_(BlockSource source, ItemStack stack);
}

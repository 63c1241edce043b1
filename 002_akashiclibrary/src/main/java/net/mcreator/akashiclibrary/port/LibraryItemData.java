/*
 * Static helper that reads an item stack's custom tag as a detached copy, so callers can inspect
 * or edit it without changing the stack.
 */
package net.mcreator.akashiclibrary.port;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Reading a stack's custom data without touching it.
 */
public final class LibraryItemData {
	private LibraryItemData() {
	}

	/**
	 * A copy of the stack's tag, or a new empty tag when it has none; changes reach the stack
	 * only when written back with m_41751_.
	 */
	public static CompoundTag copyTag(ItemStack stack) {
		return stack.m_41782_() ? stack.m_41783_().m_6426_() : new CompoundTag();
	}
}

/*
 * Reads the lock flag a player puts on a stack so that codex and enhancement code can skip it.
 */
package net.mcreator.akashiclibrary.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * A stack the player has locked keeps its boolean tag TAG. A locked stack is never registered
 * into the codex, used as a medal ingredient, counted as enhancement dust or enhanced. The tag
 * travels with the stack, so both sides see the same answer.
 */
public final class LibraryCollectionLock {
	public static final String TAG = "AkashicCollectionLocked";

	private LibraryCollectionLock() {
	}

	public static boolean isLocked(ItemStack stack) {
		// Null and empty stacks always count as unlocked.
		if (stack == null || stack.m_41619_())
			return false;
		CompoundTag tag = stack.m_41783_();
		// A stack with no tag, or whose TAG is missing or false, counts as unlocked.
		return tag != null && tag.m_128471_(TAG);
	}
}

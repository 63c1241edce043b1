/*
 * Filters natural chest loot in two passes. allowUi first tags admin-added stacks with ALLOWED,
 * and blocked later takes the tag off so those stacks pass, while every other stack faces the
 * armor, scroll and gun checks. A stack must be marked before blocked sees it, and each mark lets
 * the stack through only once.
 */
package net.mcreator.akashiclibrary.loot;

import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.item.IScroll;

import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.chest.LibraryChestLootConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * What natural chest loot may not hold: banned armor, Iron's scrolls (blockIronScrolls) and TaCZ
 * guns (blockTaczGuns) of chest_loot.json. Stacks that an admin's chest_loot.json rule added pass
 * through allowUi, which marks them so that the filter run after the loot modifiers keeps them.
 */
public final class LibraryNaturalLootPolicy {
	public static final String ALLOWED = "akashic_loot_allowed";

	private LibraryNaturalLootPolicy() {
	}

	/**
	 * Marks the stack (in place) and returns it.
	 */
	public static ItemStack allowUi(ItemStack stack) {
		if (!stack.m_41619_())
			stack.m_41784_().m_128379_(ALLOWED, true);
		return stack;
	}

	/**
	 * A marked stack is kept and loses its mark here, so the item that reaches the chest is a plain
	 * one. A tag left empty by that is dropped.
	 */
	public static boolean blocked(ItemStack stack) {
		if (stack.m_41619_())
			return false;
		CompoundTag tag = stack.m_41783_();
		// Because the mark is taken off here, a second blocked call on the same stack no longer
		// finds it and runs the ban checks.
		if (tag != null && tag.m_128441_(ALLOWED)) {
			tag.m_128473_(ALLOWED);
			if (tag.m_128456_())
				stack.m_41751_(null);
			return false;
		}
		// The armor ban has no switch in this class. The scroll and gun bans each depend on their
		// chest_loot.json switch.
		if (LibraryBlockedArmor.blocked(stack))
			return true;
		if (LibraryChestLootConfig.blockIronScrolls() && stack.m_41720_() instanceof IScroll)
			return true;
		return LibraryChestLootConfig.blockTaczGuns() && IGun.getIGunOrNull(stack) != null;
	}
}

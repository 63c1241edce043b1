/*
 * Keeps a boss-weapon damage bonus in a tag compound on the stack: level reads it, reward writes a
 * raised stage onto a copy, and crafted picks the stage from the item's identity.
 */
package net.mcreator.akashiclibrary.enhancement;

import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Persistent boss-weapon damage bonus stored in the item stack's tag. */
public final class BossWeaponEnhancement {
	public static final String KEY = "akashic_boss_weapon_bonus";

	private BossWeaponEnhancement() {
	}

	public static int level(ItemStack stack) {
		if (stack.m_41619_() || !stack.m_41782_())
			return 0;
		var tag = stack.m_41783_().m_128469_(KEY);
		// Only a version 1 tag counts; stage 3 gives level 15, and a stored stage of 20 is clamped
		// to 14, giving 70.
		return tag.m_128451_("version") == 1
				? 5 * Math.max(0, Math.min(14, tag.m_128451_("stage")))
				: 0;
	}

	public static ItemStack reward(ItemStack stack, int stage) {
		// Leaves the stack as it is when the stage can't raise its current level, so a bonus never
		// drops.
		if (stage < 1 || stage > 14 || EnhancementData.kind(stack) == null || level(stack) >= stage * 5)
			return stack;
		var result = stack.m_41777_();
		var tag = new CompoundTag();
		tag.m_128405_("version", 1);
		tag.m_128405_("stage", stage);
		result.m_41784_().m_128365_(KEY, tag);
		return result;
	}

	public static ItemStack crafted(ItemStack stack) {
		return crafted(stack, LibraryItemIdentity.key(stack));
	}

	static ItemStack crafted(ItemStack stack, String identity) {
		// An identity missing from the map yields stage 0, which reward turns down.
		return reward(stack, BossMaterialCrafting.items().getOrDefault(identity, 0));
	}
}

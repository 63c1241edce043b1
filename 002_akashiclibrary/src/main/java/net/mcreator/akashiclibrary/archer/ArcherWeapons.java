/*
 * Classifies a stack as a bow for archer features. It must hold a ProjectileWeaponItem that is a
 * BowItem or uses the BOW use animation. Its registry id must be present and outside NOT_BOWS, and
 * its m_6437_ predicate must accept a plain arrow stack.
 */
package net.mcreator.akashiclibrary.archer;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.registries.ForgeRegistries;

public final class ArcherWeapons {
	/**
	 * Full registry ids that are rejected whatever the other checks say.
	 */
	private static final Set<String> NOT_BOWS = Set.of("legendary_monsters:chorus_cannon",
			"legendary_monsters:sand_cannon", "legendary_monsters:heart_of_tornado");

	private ArcherWeapons() {
	}

	public static boolean bow(ItemStack stack) {
		if (stack.m_41619_() || !(stack.m_41720_() instanceof ProjectileWeaponItem weapon))
			return false;
		if (!(weapon instanceof BowItem) && stack.m_41780_() != UseAnim.BOW)
			return false;
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		return id != null && !NOT_BOWS.contains(id.toString())
				&& weapon.m_6437_().test(new ItemStack(Items.f_42412_));
	}
}

/*
 * Defines a bow item for tests whose release runs the same wrappers the mixin puts around
 * ItemStack.releaseUsing. It is registered when the class loads, so a test can put it in the
 * player's hand. Its release calls TitanArrowSkill.release, which calls ArcherAmmo.release, which
 * finally calls BowItem's own release.
 */
package net.mcreator.akashiclibrary.archer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A bow whose stacks let go as LibraryArcherAmmoReleaseMixin leaves ItemStack.releaseUsing (the
 * stand-in weaves no mixins): Titan arrow, then ammo, then the bow's own release.
 */
public final class WovenBow extends BowItem {
	/**
	 * Registered into the item registry under akashic_test:bow as the class initialises, and
	 * shared by every test that uses ITEM.
	 */
	public static final WovenBow ITEM = Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("akashic_test", "bow"), new WovenBow());

	private WovenBow() {
		super(new Item.Properties().m_41503_(384));
	}

	@Override
	public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {
		// The innermost lambda calls super's release, so the normal bow shot happens only if both
		// wrappers run their callback.
		TitanArrowSkill.release(stack, user, () -> ArcherAmmo.release(stack, user, () -> super.m_5551_(stack, level, user, remaining)));
	}
}

/*
 * Exposes, through a method mixed into damage sources, the weapon stack recorded when that damage
 * was made.
 */
package net.mcreator.akashiclibrary.integration;

import net.minecraft.world.item.ItemStack;

/**
 * Mixin duck interface for damage sources that remember the weapon stack they were dealt with;
 * null when none was recorded. Enhancement scaling falls back to it for melee weapons.
 */
public interface LibraryWeaponDamageOrigin {
	ItemStack akashic$usedWeapon();
}

/*
 * Computes Orbit weapon damage and melee percent by reusing FixerDamageScaling and adding a
 * SpiritRules stat bonus.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.spirit.SpiritRules;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Thin wrapper delegating Orbit damage to Fixer base damage and its weapon
 * exclusions.
 */
public final class OrbitDamageScaling {
	private OrbitDamageScaling() {}

	public static double weaponDamage(Player player, ItemStack weapon) {
		return FixerDamageScaling.weaponDamage(player, weapon);
	}

	/**
	 * Returns percentage points. Configured 20, excluded 5 and a stat multiplier of 1.3 give 20 -
	 * 5 + 30 = 45; a multiplier below 1 subtracts.
	 */
	public static double meleePercent(Player player, double configuredPercent) {
		double stats = SpiritRules.meleeMultiplier(
				LibraryStatsHelper.getEffectiveStatValue(player, "str"),
				LibraryStatsHelper.getEffectiveStatValue(player, "spirit"));
		return configuredPercent - FixerDamageScaling.excludedMeleePercent(player)
				+ (stats - 1.0D) * 100.0D;
	}
}

/*
 * Computes an element hit's strength from the player's flat element attribute and spell power. A
 * missing or non-finite attribute uses a neutral fallback: 0 for the flat bonus and 1 for the
 * multiplier.
 */
package net.mcreator.akashiclibrary.enhancement;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Strength of an element hit made by the player: the base amount plus the player's flat element
 * damage (the attribute passed, e.g. fire or cold damage), times the player's spell power. For
 * example, base 5, fire damage 1 and spell power 1.2 give 7.2.
 */
public final class LibraryElementPower {
	private LibraryElementPower() {
	}

	public static double scale(Player player, Attribute element, double amount) {
		// Zero, negative and non-finite amounts are returned unchanged.
		if (!Double.isFinite(amount) || amount <= 0)
			return amount;
		double flat = value(player, element, 0);
		double power = value(player, AttributeRegistry.SPELL_POWER.get(), 1);
		// A negative flat bonus counts as 0 and a negative spell power gives 0. The result is
		// capped at Float.MAX_VALUE.
		return Math.min(Float.MAX_VALUE, (amount + Math.max(0, flat)) * Math.max(0, power));
	}

	/** A player without the attribute counts as having the fallback. */
	private static double value(Player player, Attribute attribute, double fallback) {
		// A null attribute, such as an element that is not registered, also takes the fallback.
		AttributeInstance instance = attribute == null ? null : player.m_21051_(attribute);
		double value = instance == null ? fallback : instance.m_22135_();
		return Double.isFinite(value) ? value : fallback;
	}
}

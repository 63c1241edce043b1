/*
 * Decides whether a hit can be guarded or parried, from its type id and a few flags supplied by
 * the caller. The checks run in a fixed order. A periodic effect tick always loses, a direct
 * attack or contact always wins, and otherwise the hit needs an origin and a type outside
 * UNGUARDABLE. validDamage separately rejects amounts not worth defending.
 */
package net.mcreator.akashiclibrary.combat;

import java.util.Set;

/**
 * Which damage a guard or parry may answer. It must come from someone: an attacker, a direct
 * entity or a guard-context origin. Periodic effect damage never counts, and neither do the
 * damage types that have no attacker to face (falling, suffocation, hunger, the void, status
 * ticks). A direct attack or a scripted contact hit always counts.
 */
public final class StandaloneParryRules {
	/**
	 * Matched against the full namespaced type id string. Types not in the set, such as other
	 * mods' damage, are guardable when they have an origin.
	 */
	private static final Set<String> UNGUARDABLE = Set.of(
			"minecraft:in_fire", "minecraft:on_fire", "minecraft:lava", "minecraft:hot_floor",
			"minecraft:in_wall", "minecraft:cramming", "minecraft:drown", "minecraft:starve",
			"minecraft:fall", "minecraft:fly_into_wall", "minecraft:out_of_world", "minecraft:generic_kill",
			"minecraft:magic", "minecraft:wither", "minecraft:freeze", "minecraft:dry_out",
			"minecraft:sweet_berry_bush", "minecraft:stalagmite", "minecraft:outside_border",
			"minecraft:lightning_bolt", "minecraft:generic");

	private StandaloneParryRules() {
	}

	public static boolean canParry(String type, boolean hasOrigin, boolean effectTick, boolean directAttack,
			boolean contact) {
		// This check comes first, so an effect tick is refused even when it is flagged as direct
		// or contact.
		if (effectTick)
			return false;
		if (directAttack || contact)
			return true;
		// "minecraft:fall" is refused even with an origin, and a null type with an origin passes.
		return hasOrigin && (type == null || !UNGUARDABLE.contains(type));
	}

	/** Only a finite, positive amount is worth defending. */
	public static boolean validDamage(float amount) {
		// Rejects NaN, both infinities, zero and negative amounts.
		return Float.isFinite(amount) && amount > 0.0F;
	}
}

/*
 * Links two call points through one number in the mob's persistent data. target records the
 * kraken's base max health when a health profile is applied, and refresh compares against that
 * number each tick and calls LibraryMonsterLevelEffects.apply when the base has moved.
 */
package net.mcreator.akashiclibrary.monster;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The kraken resets its own base max health after it spawns (its levels are applied on its first
 * tick for that reason) and again later. Its configured health is kept by remembering the base
 * value the health profile was applied on, and re-applying the profile whenever the base moves.
 */
public final class LibraryKrakenHealth {
	public static final String BASE = "akashic_kraken_health_base";

	private LibraryKrakenHealth() {
	}

	private static boolean matches(Mob mob) {
		// The kraken is matched by its registry id as text, so no class from the kraken's mod is
		// referenced.
		return BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString().equals("block_factorys_bosses:kraken");
	}

	/**
	 * Called as a health profile is applied: for a kraken with a set target (not negative) it
	 * records the current base. The target itself passes through unchanged.
	 */
	public static double target(Mob mob, double target) {
		AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
		// Nothing is stored for other mobs or for a negative target, so refresh returns early for
		// them.
		if (target >= 0.0D && matches(mob) && health != null)
			mob.getPersistentData().m_128347_(BASE, health.m_22115_());
		return target;
	}

	/**
	 * Runs before each server tick of a mob; re-applies the kraken's levels once its base max health
	 * differs from the recorded one.
	 */
	public static void refresh(Mob mob) {
		if (!matches(mob) || !mob.getPersistentData().m_128441_(BASE))
			return;
		AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
		// An exact comparison: any change re-applies, so a recorded 300 against a current 200
		// triggers apply.
		if (health != null && health.m_22115_() != mob.getPersistentData().m_128459_(BASE))
			LibraryMonsterLevelEffects.apply(mob);
	}
}

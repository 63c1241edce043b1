/*
 * Tracks a void worm's share of full health as a persisted fraction and scales health targets by
 * it. inherit gives a split-off child half of the parent's fraction and copies the combat timer
 * and lost-city health data. Other mobs always get a fraction of 1.
 */
package net.mcreator.akashiclibrary.monster;

import java.util.UUID;

import net.mcreator.akashiclibrary.combat.BossCombatTimer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class LibraryVoidWormHealth {
	public static final String FRACTION = "akashic_void_worm_health_fraction";

	public static boolean matches(Mob mob) {
		return BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString().equals("alexsmobs:void_worm");
	}

	/**
	 * Uses the stored fraction, or else the current base maximum health over the entity type's
	 * default. Base 300 against a default of 600 gives 0.5. The result is kept within (0, 1], and
	 * invalid values become 1.
	 */
	public static double fraction(Mob mob) {
		if (!matches(mob)) {
			return 1.0D;
		}
		CompoundTag data = mob.getPersistentData();
		double fraction = data.m_128441_(FRACTION)
				? data.m_128459_(FRACTION)
				: mob.m_21051_(Attributes.f_22276_).m_22115_()
						/ DefaultAttributes.m_22297_(mob.m_6095_()).m_22253_(Attributes.f_22276_);
		return Double.isFinite(fraction) && fraction > 0.0D ? Math.min(1.0D, fraction) : 1.0D;
	}

	/**
	 * Negative targets pass through unscaled, so they still mean unset to the callers.
	 */
	public static double target(Mob mob, double vanillaTarget) {
		return vanillaTarget < 0.0D ? vanillaTarget : vanillaTarget * fraction(mob);
	}

	/**
	 * Only applies when the parent is a void worm found in the child's server level.
	 */
	public static void inherit(Mob child, UUID parentId) {
		if (!(child.m_9236_() instanceof ServerLevel level)) {
			return;
		}
		if (!(level.m_8791_(parentId) instanceof Mob parent) || !matches(parent)) {
			return;
		}
		BossCombatTimer.inherit(parent, child);
		double inherited = fraction(parent) * 0.5D;
		child.getPersistentData().m_128347_(FRACTION, inherited);
		CompoundTag oldData = parent.getPersistentData();
		if (oldData.m_128441_("akashic_city_original_health"))
			child.getPersistentData().m_128347_("akashic_city_original_health",
					oldData.m_128459_("akashic_city_original_health") * 0.5D);
		if (oldData.m_128441_("akashic_city_boss"))
			child.getPersistentData().m_128379_("akashic_city_boss", true);
	}
}

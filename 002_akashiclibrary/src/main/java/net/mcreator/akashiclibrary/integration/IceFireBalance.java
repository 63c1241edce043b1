/*
 * Classifies entities by the namespace their type is registered under. matches tests the
 * namespace, excluded narrows that to owned creatures, and rewardTier looks up the registry path
 * in TIERS only for unowned matches. Entities from any other namespace get false and tier 0
 * throughout.
 */
package net.mcreator.akashiclibrary.integration;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;

/**
 * Ice and Fire creatures keep their own balance: monster levels leave them alone, their boss
 * status comes from TIERS instead of the boss config, and tamed ones give no rewards and count
 * as pets.
 */
public final class IceFireBalance {
	public static final String NAMESPACE = "iceandfire";
	/** Reward tier by entity path: dragons 2, the other named bosses 1; unlisted creatures 0. */
	private static final Map<String, Integer> TIERS = Map.of("fire_dragon", 2, "ice_dragon", 2, "lightning_dragon", 2,
			"sea_serpent", 1, "hydra", 1, "cyclops", 1, "gorgon", 1, "dread_lich", 1);

	private IceFireBalance() {
	}

	public static boolean matches(Entity entity) {
		if (entity == null)
			return false;
		// Membership comes from the entity type's registry key, not from the entity's class.
		ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
		return id != null && id.m_135827_().equals(NAMESPACE);
	}

	/** An Ice and Fire creature with an owner (a tamed dragon, hippogryph, ...). */
	public static boolean excluded(Entity entity) {
		// Only an owner id that is set counts; an ownable creature without an owner is not
		// excluded.
		return matches(entity) && entity instanceof OwnableEntity ownable && ownable.m_21805_() != null;
	}

	/** 0 for anything that is not a listed Ice and Fire boss, and for excluded creatures. */
	public static int rewardTier(Entity entity) {
		if (!matches(entity) || excluded(entity))
			return 0;
		// matches has already checked the key is not null here. Example: an unowned fire_dragon
		// gives 2, an unowned hydra 1, and an unlisted creature 0.
		return TIERS.getOrDefault(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).m_135815_(), 0);
	}
}

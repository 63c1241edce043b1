/*
 * Resolves the entity a guard should face for a damage source. It falls back from the source's own
 * entities to the innermost scope opened through GuardContext.
 */
package net.mcreator.akashiclibrary.integration.epic;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public final class GuardDamageRules {
	private GuardDamageRules() {
	}

	/**
	 * Who a guard faces for this damage: the attacker, else the direct entity (an ownerless
	 * projectile), else the origin of an open guard scope; null when there is no one.
	 */
	public static Entity origin(DamageSource source) {
		// A null source does not end the search; the open scope is still asked.
		if (source == null)
			return scoped();
		if (source.m_7639_() != null)
			return source.m_7639_();
		if (source.m_7640_() != null)
			return source.m_7640_();
		return scoped();
	}

	private static Entity scoped() {
		// Anything the scope returns that is not an Entity comes back as null.
		return GuardContext.origin() instanceof Entity entity ? entity : null;
	}
}

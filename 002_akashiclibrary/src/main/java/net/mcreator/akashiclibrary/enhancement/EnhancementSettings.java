/*
 * Maps each Effect to its per-material amount and its proc strength. Non-proc effects use amount
 * and proc effects use power, so every effect has a zero in one of the two.
 */
package net.mcreator.akashiclibrary.enhancement;

import net.mcreator.akashiclibrary.enhancement.EnhancementMath.Effect;

/**
 * Tuning of material effects. amount is what one material adds to a non-proc effect (the
 * effect's draft amount). power is the strength a proc effect shows and applies: flat damage for
 * echo, annihilation, lightning and shockwave, damage per second for bleed and radiation, and a
 * share for grievous wounds and armor break. Effects without a strength have power 0.
 */
public final class EnhancementSettings {
	private EnhancementSettings() {
	}

	public static double amount(Effect effect) {
		// A proc effect adds no amount; its strength comes from power().
		return effect.proc ? 0D : effect.draftAmount;
	}

	public static double power(Effect effect) {
		// For example, ECHO shows and applies 3 flat damage, and GRIEVOUS a 0.5 share.
		return switch (effect) {
			case ECHO -> 3D;
			case ANNIHILATION -> 6D;
			case LIGHTNING, SHOCKWAVE -> 4D;
			case BLEED, RADIATION -> 1D;
			case GRIEVOUS -> 0.5D;
			case ARMOR_BREAK -> 0.3D;
			default -> 0D;
		};
	}
}

// Stand-in for Minecraft 1.20.1 in this project: whether an effect helps or harms.
package net.minecraft.world.effect;

/**
 * Vanilla's constants also carry a tooltip formatting.
 */
public enum MobEffectCategory {
	BENEFICIAL, HARMFUL, NEUTRAL
}

/*
 * Turns block hardness and tool speed into the fraction of a block broken in one tick.
 */
package net.mcreator.akashiclibrary.mech.arms;

/** Per-tick break progress of a block, by the vanilla rule. */
public final class EngineerDrillRate {
	private EngineerDrillRate() {}

	/**
	 * Unbreakable blocks (negative hardness) never progress and instant blocks (hardness 0) finish
	 * at once. Otherwise speed / hardness / 30, or / 100 when the tool cannot harvest the block:
	 * speed 8 on hardness 1.5 gives about 0.178 a tick.
	 */
	public static float progress(float hardness, float toolSpeed, boolean harvestable) {
		// Non-finite input returns 0 rather than letting NaN or infinity through.
		if (hardness < 0.0F || !Float.isFinite(hardness) || !Float.isFinite(toolSpeed)) return 0.0F;
		if (hardness == 0.0F) return 1.0F;
		// Negative tool speed counts as 0. Speed 8 on hardness 1.5 without harvest gives 8 / 1.5 /
		// 100, about 0.053.
		return Math.max(0.0F, toolSpeed) / hardness / (harvestable ? 30.0F : 100.0F);
	}
}

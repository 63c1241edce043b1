/*
 * Holds the constants and geometry for the charged slam. A hold of 60 ticks or more gives a full
 * explosion, and a shorter hold gives five projectiles. The impact comes at strike tick 8, and
 * recovery ends at tick 20.
 */
package net.mcreator.akashiclibrary.combat.miner;

import org.joml.Vector3f;

public final class MinerChargedSlamSpec {
	public enum Outcome { FIVE_PROJECTILES, FULL_EXPLOSION }
	public static final int FULL_CHARGE = 60, IMPACT = 8, RECOVERY_END = 20, PROJECTILES = 5;

	public static Outcome outcome(long heldTicks) {
		return heldTicks >= FULL_CHARGE ? Outcome.FULL_EXPLOSION : Outcome.FIVE_PROJECTILES;
	}

	public static float charge(long heldTicks) {
		// Charge grows linearly, so 30 held ticks give 0.5, and it is clamped to 0..1.
		return Math.max(0, Math.min(1, heldTicks / (float) FULL_CHARGE));
	}

	/** Impact point in the local frame (right, up, forward). */
	public static Vector3f impact() {
		return new Vector3f(0, 0.04F, 2.8358915F);
	}

	/**
	 * Returns unit vectors in the local frame built from fixed yaw and pitch tables that mirror
	 * around the center. Index 2 points straight ahead, tilted 62 degrees up, and an index outside
	 * 0..4 throws.
	 */
	public static Vector3f direction(int index) {
		if (index < 0 || index >= PROJECTILES)
			throw new IllegalArgumentException("projectile index");
		double[] yaw = {-66, -34, 0, 34, 66};
		double[] pitch = {8, 32, 62, 32, 8};
		double horizontal = Math.toRadians(yaw[index]), vertical = Math.toRadians(pitch[index]);
		return new Vector3f((float) (Math.sin(horizontal) * Math.cos(vertical)),
				(float) Math.sin(vertical), (float) (Math.cos(horizontal) * Math.cos(vertical)));
	}

	private MinerChargedSlamSpec() {
	}
}

package net.mcreator.akashiclibrary.mech.arms;

import org.joml.Vector3f;

/** Fixed laser tip positions for the four arms. */
public final class EngineerArmLaserMounts {
	public static Vector3f tip(int arm) {
		// Even arms on the left, odd on the right; arms 0-1 sit higher than arms 2-3.
		if (arm < 0 || arm >= EngineerArmAssignments.COUNT) throw new IllegalArgumentException("Invalid arm");
		// Example: arm 3 sits at (.85, .85, 1.25), right and low.
		return new Vector3f((arm & 1) == 0 ? -.85F : .85F, arm < 2 ? 1.65F : .85F, 1.25F);
	}
	public static Vector3f direction(int arm, Vector3f target) {
		Vector3f direction = new Vector3f(target).sub(tip(arm));
		// A target at the tip, or a non-finite one, aims straight along +Z.
		return direction.isFinite() && direction.lengthSquared() >= .0001F ? direction.normalize() : new Vector3f(0, 0, 1);
	}
	public static Vector3f muzzle(int arm, Vector3f target) {
		// The muzzle lies .22 along the aim from the tip.
		return direction(arm, target).mul(.22F).add(tip(arm));
	}
	private EngineerArmLaserMounts() {}
}

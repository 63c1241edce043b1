/*
 * step advances the integer phase one tick at a time and ready gates firing. muzzleZ and
 * doorStored take a float phase, so they also accept values between whole steps.
 */
package net.mcreator.akashiclibrary.mech;

/**
 * The chest weapon bay of the electric and higher tiers. Its phase runs from 0 (closed) to OPEN
 * one step a tick; the gun can fire only with the bay fully open.
 */
public final class ElectricMechWeaponBay {
	public static final int OPEN = 8;
	/** Muzzle depth in model pixels (negative is forward) with the cannon stowed and deployed. */
	public static final float STOWED_Z = -4.0F, DEPLOYED_Z = -14.0F;

	private ElectricMechWeaponBay() {}

	/** One tick toward open or closed, clamped to 0..OPEN. */
	public static int step(int phase, boolean open) {
		return Math.max(0, Math.min(OPEN, phase + (open ? 1 : -1)));
	}

	public static boolean ready(int phase) {
		return phase >= OPEN;
	}

	/** Slides the muzzle from STOWED_Z to DEPLOYED_Z as the bay opens. */
	public static float muzzleZ(float phase) {
		// Phase 4 gives t = 0.5 and a muzzle at -4 + (-10 × 0.5) = -9. Phases outside 0..OPEN
		// clamp to -4 or -14.
		float t = Math.max(0.0F, Math.min(1.0F, phase / OPEN));
		return STOWED_Z + (DEPLOYED_Z - STOWED_Z) * t;
	}

	/** The doors fold away (are hidden) once the bay is half open. */
	public static boolean doorStored(float phase) {
		// OPEN / 2.0F is 4.0, so the doors are stored from phase 4 on.
		return phase >= OPEN / 2.0F;
	}
}

/*
 * Turns fixed shoulder offsets into world positions through FutureHelicopterTransport.local. Only
 * the muzzle depth depends on the mech, through its bay phase.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.world.phys.Vec3;

/**
 * The nuclear shoulder laser on the right shoulder. Offsets are (right, up, forward) from the
 * pilot's feet, turned by the pilot's yaw; the barrel runs out with the weapon bay.
 */
public final class NuclearMechWeaponMount {
	public static final double SIDE = -0.62, HINGE_UP = 2.35, MUZZLE_UP = 2.45, HINGE_FORWARD = -0.1;
	public static final double STOWED = 0.55, REACH = 0.5;

	private NuclearMechWeaponMount() {}

	public static Vec3 hinge(SteamMechEntity m, Vec3 feet, float yaw) {
		return FutureHelicopterTransport.local(feet, SIDE, HINGE_UP, HINGE_FORWARD, yaw);
	}

	/** Barrel tip: 0.55 ahead with the bay closed, 1.05 ahead fully deployed. */
	public static Vec3 muzzle(SteamMechEntity m, Vec3 feet, float yaw) {
		// A bayPhase of 4 out of OPEN 8 gives out = 0.5, so the tip sits 0.55 + 0.25 = 0.8 ahead.
		// The clamp holds any phase within 0.55..1.05.
		double out = Math.max(0, Math.min(1, m.bayPhase() / (double) ElectricMechWeaponBay.OPEN));
		return FutureHelicopterTransport.local(feet, SIDE, MUZZLE_UP, STOWED + REACH * out, yaw);
	}
}

/*
 * Places the twin laser hinges and muzzles in the world by passing fixed local offsets, turned by
 * yaw, to FutureHelicopterTransport.local.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.world.phys.Vec3;

/**
 * The future tier's twin shoulder lasers: slot 0 on the right shoulder, slot 1 mirrored on the
 * left. Offsets are (right, up, forward) from the pilot's feet, turned by yaw.
 */
public final class FutureMechWeaponMount {
	public static final double SIDE = 0.7, HINGE_UP = 2.5, MUZZLE_UP = 2.6, HINGE_FORWARD = -0.05, MUZZLE_FORWARD = 1.15;

	private FutureMechWeaponMount() {}

	private static double side(int slot) {
		// Slot 1 gets +SIDE. Every other slot, including 0 and any out-of-range value, gets -SIDE.
		return slot == 1 ? SIDE : -SIDE;
	}

	public static Vec3 hinge(Vec3 feet, float yaw, int slot) {
		return FutureHelicopterTransport.local(feet, side(slot), HINGE_UP, HINGE_FORWARD, yaw);
	}

	public static Vec3 muzzle(Vec3 feet, float yaw, int slot) {
		return FutureHelicopterTransport.local(feet, side(slot), MUZZLE_UP, MUZZLE_FORWARD, yaw);
	}
}

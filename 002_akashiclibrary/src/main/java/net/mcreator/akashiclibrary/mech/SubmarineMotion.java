/*
 * Eases an entity's motion toward the velocity SteamMechRuntime.submarineVelocity gives for the
 * current yaw and input, one tick per call.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.world.phys.Vec3;

/** One tick of submarine steering: eases the motion toward the commanded velocity. */
public final class SubmarineMotion {
	/** Share of the gap to the commanded velocity closed each tick in fluid. */
	public static final double RESPONSE = 0.3D;
	/** Out of fluid the hull only crawls: horizontal command is scaled down and the fall is left to gravity. */
	public static final double LAND_SCALE = 0.4D;

	private SubmarineMotion() {}

	/**
	 * In fluid all three axes ease toward SteamMechRuntime.submarineVelocity, so the craft hovers
	 * with no input. Out of fluid the horizontal axes ease toward the scaled command and the
	 * vertical motion is kept as is.
	 */
	public static Vec3 step(Vec3 motion, float yaw, boolean fluid, boolean up, boolean down, float forward, float strafe) {
		Vec3 target = SteamMechRuntime.submarineVelocity(yaw, up, down, forward, strafe);
		// Closes 30% of the gap on every axis: an axis at 0 with a target of 1 goes to 0.3, then
		// 0.51, then 0.657 on later ticks.
		if (fluid) return motion.m_82549_(target.m_82546_(motion).m_82490_(RESPONSE));
		// The same easing, aimed at 40% of the command: from rest toward 1 the axis moves to 0.12.
		double x = motion.f_82479_ + (target.f_82479_ * LAND_SCALE - motion.f_82479_) * RESPONSE;
		double z = motion.f_82481_ + (target.f_82481_ * LAND_SCALE - motion.f_82481_) * RESPONSE;
		// The target's vertical part is not used here, so up and down input have no effect out of
		// fluid.
		return new Vec3(x, motion.f_82480_, z);
	}
}

/*
 * sightTarget finds the point under the crosshair, and converge turns the bullet from the muzzle
 * toward it, so shots from an offset muzzle still meet the pilot's aim point.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Aims a bullet moved to the mech muzzle at the point under the pilot's crosshair. */
public final class SteamMechGunTrajectory {
	public static final double SIGHT_RANGE = 128.0D;

	private SteamMechGunTrajectory() {}

	/** Where the view ray first meets a block within SIGHT_RANGE, else its end. */
	public static Vec3 sightTarget(Player pilot, SteamMechEntity mech) {
		Vec3 eye = pilot.m_146892_();
		Vec3 end = eye.m_82549_(pilot.m_20154_().m_82490_(SIGHT_RANGE));
		BlockHitResult hit = pilot.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, pilot));
		// A ray that hits no block within SIGHT_RANGE aims at the far end, 128 blocks out.
		return hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
	}

	/**
	 * Keeps the bullet's speed and points it from the muzzle at the target. A target under one
	 * block from the muzzle, or not ahead of the view, leaves the bullet flying along the view.
	 */
	public static Vec3 converge(Vec3 velocity, Vec3 look, Vec3 muzzle, Vec3 target) {
		double speed = velocity.m_82553_();
		Vec3 toward = target.m_82546_(muzzle);
		// A squared distance under 1 means the target is less than a block away. A dot product of
		// 0 or less means it is level with or behind the view. In both cases the normalised look
		// direction is used instead.
		Vec3 direction = toward.m_82556_() < 1.0D || toward.m_82541_().m_82526_(look) <= 0.0D ? look.m_82541_() : toward.m_82541_();
		// Only the direction changes; a bullet moving 3 blocks per tick still moves 3.
		return direction.m_82490_(speed);
	}
}

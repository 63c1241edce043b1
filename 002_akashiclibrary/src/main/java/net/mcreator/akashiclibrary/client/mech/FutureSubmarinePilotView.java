/*
 * position builds the bow-window anchor from the mech's interpolated position and body yaw, and
 * clip then pulls that anchor back from terrain. controlledForm tells callers when this view
 * applies.
 */
package net.mcreator.akashiclibrary.client.mech;

import net.mcreator.akashiclibrary.mech.FutureHelicopterTransport;
import net.mcreator.akashiclibrary.mech.FutureSubmarineTransport;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** First-person camera of a pilot in the bow of the submarine (and the clip used by the flying cabins). */
public final class FutureSubmarinePilotView {
	/** Bow window: 1.9 above the hull base and 2.4 ahead of its centre. */
	public static final double UP = 1.9, FORWARD = 2.4;

	private FutureSubmarinePilotView() {}

	/** The submarine this camera entity pilots as its owner, or null. */
	public static SteamMechEntity controlledForm(Entity camera) {
		// Only the owner qualifies: a rider whose UUID differs from the mech's m_21805_ gets null,
		// even inside an active submarine.
		return camera != null && SteamMechRuntime.form(camera) instanceof SteamMechEntity m && FutureSubmarineTransport.active(m)
				&& camera.m_20148_().equals(m.m_21805_()) ? m : null;
	}

	public static Vec3 position(BlockGetter level, Entity camera, SteamMechEntity mech, Vec3 current, float partialTick) {
		// The yaw is lerped between f_20884_ and f_20883_ by partialTick, so the anchor follows
		// the hull smoothly between ticks.
		Vec3 anchor = FutureHelicopterTransport.local(mech.m_20318_(partialTick), 0.0, UP, FORWARD,
				Mth.m_14189_(partialTick, mech.f_20884_, mech.f_20883_));
		return clip(level, camera, current, anchor);
	}

	/**
	 * Moves the camera from the vanilla position toward the anchor, stopping 0.1 short of the
	 * first block in between so the view never sits inside terrain.
	 */
	public static Vec3 clip(BlockGetter level, Entity camera, Vec3 current, Vec3 anchor) {
		BlockHitResult hit = level.m_45547_(new ClipContext(current, anchor, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, camera));
		if (hit.m_6662_() == HitResult.Type.MISS) return anchor;
		Vec3 back = anchor.m_82546_(current);
		// A zero-length path returns the vanilla position unchanged, so a zero vector is never
		// normalized. Otherwise a wall hit 3 blocks along the path leaves the camera 0.1 back from
		// the hit, toward current.
		return back.m_82556_() < 1.0E-8 ? current : hit.m_82450_().m_82546_(back.m_82541_().m_82490_(0.1));
	}
}

/*
 * Moves a void sentry node each tick around its boss's target and turns it to face that target. It
 * does nothing while the boss has no target.
 */
package net.mcreator.akashiclibrary.boss.support;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Flight of the void sentry (support kind 8): it circles the boss's target at a distance and
 * keeps its head (the muzzle) turned toward it.
 */
public final class VoidWyvernFlight {
	private static final double RADIUS = 9, HEIGHT = 4.5, STEP = 0.45;

	private VoidWyvernFlight() {}

	public static void tick(BossSupportEntity node, Mob boss, int life) {
		LivingEntity target = boss.m_5448_();
		if (target == null)
			return;
		// Adding 0.035 rad, about 2°, to the node's current bearing from the target makes repeated
		// ticks walk it around the target.
		double angle = Math.atan2(node.m_20189_() - target.m_20189_(), node.m_20185_() - target.m_20185_()) + 0.035;
		// The goal lies RADIUS blocks out, at a height of 4.5 ± 1 that bobs with life.
		Vec3 goal = target.m_20182_().m_82520_(Math.cos(angle) * RADIUS, HEIGHT + Math.sin(life * 0.05), Math.sin(angle) * RADIUS);
		Vec3 step = goal.m_82546_(node.m_20182_());
		// Moves at most STEP, 0.45 blocks, per tick. A step into a blocked box is dropped, and the
		// node only turns that tick.
		if (step.m_82553_() > STEP)
			step = step.m_82541_().m_82490_(STEP);
		if (node.m_9236_().m_45756_(node, node.m_20191_().m_82383_(step)))
			node.m_146884_(node.m_20182_().m_82549_(step));
		// Yaw 0 faces +z, the same convention as the muzzle offset.
		node.m_146922_((float) Math.toDegrees(Math.atan2(-(target.m_20185_() - node.m_20185_()), target.m_20189_() - node.m_20189_())));
		node.m_5616_(node.m_146908_());
	}
}

/*
 * Moves one mothling a step along a circle around the boss each tick and turns it toward the
 * boss's target. The mothling's bearing around the boss is measured fresh each tick, so no orbit
 * state is stored. life only drives the height wobble.
 */
package net.mcreator.akashiclibrary.boss.mothman;

import net.mcreator.akashiclibrary.boss.support.BossSupportEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Flight of the mothling (support kind 7): a fluttering orbit around the Mothman's shoulders. */
public final class MothlingFlight {
	private static final double RADIUS = 3.2, HEIGHT = 2.6, STEP = 0.35;

	private MothlingFlight() {}

	public static void tick(BossSupportEntity node, Mob boss, int life) {
		// Each mothling starts its orbit where it stands, so a batch stays spread out.
		double start = Math.atan2(node.m_20189_() - boss.m_20189_(), node.m_20185_() - boss.m_20185_());
		// The goal is 0.06 radians, about 3.4 degrees, ahead of where the mothling stands, so one
		// knocked off course carries on from its new bearing.
		double angle = start + 0.06;
		Vec3 goal = boss.m_20182_().m_82520_(Math.cos(angle) * RADIUS, HEIGHT + 0.4 * Math.sin(life * 0.3), Math.sin(angle) * RADIUS);
		Vec3 step = goal.m_82546_(node.m_20182_());
		if (step.m_82553_() > STEP)
			step = step.m_82541_().m_82490_(STEP);
		// A flutter into a wall stays put instead.
		if (node.m_9236_().m_45756_(node, node.m_20191_().m_82383_(step)))
			node.m_146884_(node.m_20182_().m_82549_(step));
		if (boss.m_5448_() != null)
			node.m_146922_((float) Math.toDegrees(Math.atan2(-(boss.m_5448_().m_20185_() - node.m_20185_()), boss.m_5448_().m_20189_() - node.m_20189_())));
	}
}

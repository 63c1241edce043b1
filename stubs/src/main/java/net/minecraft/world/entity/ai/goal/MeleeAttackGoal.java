// Stand-in for Minecraft 1.20.1 in this project: the goal of closing in on the target and striking it (held, not run: the stand-in does no AI).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
	protected final PathfinderMob f_25540_;

	public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
		this.f_25540_ = mob;
	}

	@Override
	public boolean m_8036_() {
		// Minecraft also needs a path to the target or reach of it, while here a live target is
		// enough.
		return f_25540_.m_5448_() != null && f_25540_.m_5448_().m_6084_();
	}
}

// Stand-in for Minecraft 1.20.1 in this project: the goal of targeting whoever hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
	public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
		// The ignored damage classes are dropped, unlike Minecraft.
		super(mob);
	}

	@Override
	public boolean m_8036_() {
		return f_26135_.m_21188_() != null && f_26135_.m_21188_().m_6084_();
	}
}

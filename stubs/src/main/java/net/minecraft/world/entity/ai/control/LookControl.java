// Stand-in for Minecraft 1.20.1 in this project: where a mob wants to look (held, not run).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	protected final Mob f_24937_;
	protected double f_24941_;
	protected double f_24942_;
	protected double f_24943_;

	public LookControl(Mob mob) {
		this.f_24937_ = mob;
	}

	/**
	 * Both turn speeds are dropped here, while Minecraft keeps them.
	 */
	public void m_24960_(Entity target, float yawSpeed, float pitchSpeed) {
		this.f_24941_ = target.m_20185_();
		this.f_24942_ = target.m_20188_();
		this.f_24943_ = target.m_20189_();
	}
}

// Stand-in for Minecraft 1.20.1 in this project: an AI goal (held, not run: the stand-in does no AI).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
	public abstract boolean m_8036_();
}

// Stand-in for Minecraft 1.20.1 in this project: a living entity's walk cycle (position and speed of the limbs).
package net.minecraft.world.entity;

public class WalkAnimationState {
	private float speedOld;
	private float speed;
	/**
	 * Nothing here advances these fields, so they stay zero, while Minecraft's version updates
	 * them each tick.
	 */
	private float position;

	public float m_267731_() {
		return speed;
	}

	public float m_267756_() {
		return position;
	}

	public float m_267711_(float partialTick) {
		return speedOld + (speed - speedOld) * partialTick;
	}

	public float m_267590_(float partialTick) {
		return position - speed * (1.0F - partialTick);
	}
}

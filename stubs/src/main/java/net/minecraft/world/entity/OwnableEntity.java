// Stand-in for Minecraft 1.20.1 in this project: an entity with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
	UUID m_21805_();

	/**
	 * Abstract here, while Minecraft gives it a default body that finds the owner player by UUID.
	 */
	LivingEntity m_269323_();
}

// Stand-in for Minecraft 1.20.1 in this project: an animal a player can tame.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
	private UUID owner;
	/**
	 * Nothing here sets tame or owner, so tame stays false and owner stays null, while Minecraft
	 * has setters for both.
	 */
	private boolean tame;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	public boolean m_21824_() {
		return tame;
	}

	@Override
	public UUID m_21805_() {
		return owner;
	}

	@Override
	public LivingEntity m_269323_() {
		return owner == null || m_9236_() == null ? null : m_9236_().m_46003_(owner);
	}

	public boolean m_21830_(LivingEntity entity) {
		return entity == this.m_269323_();
	}

	@Override
	public boolean m_7307_(Entity other) {
		if (this.m_21824_()) {
			LivingEntity owner = this.m_269323_();
			if (other == owner)
				return true;
			if (owner != null)
				return owner.m_7307_(other);
		}
		return super.m_7307_(other);
	}
}

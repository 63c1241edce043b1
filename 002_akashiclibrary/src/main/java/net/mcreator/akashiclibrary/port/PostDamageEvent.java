/*
 * A Forge living-entity event that carries the damage source, the damage dealt and the health
 * actually lost; the three-argument constructor sets both amounts to the same value.
 */
package net.mcreator.akashiclibrary.port;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

/** Fired after an entity has taken damage; carries the damage amount and the health actually lost. */
public final class PostDamageEvent extends LivingEvent {
	private final DamageSource source;
	private final float damage;
	private final float actualHpLoss;
	public PostDamageEvent(LivingEntity entity, DamageSource source, float damage) {
		this(entity, source, damage, damage);
	}
	public PostDamageEvent(LivingEntity entity, DamageSource source, float damage, float actualHpLoss) {
		super(entity);
		this.source = source;
		this.damage = damage;
		this.actualHpLoss = actualHpLoss;
	}
	public DamageSource getSource() {
		return source;
	}
	/**
	 * Returns the damage amount passed to the constructor, which can differ from getActualHpLoss
	 * when the four-argument constructor is used.
	 */
	public float getNewDamage() {
		return damage;
	}
	public float getActualHpLoss() {
		return actualHpLoss;
	}
}

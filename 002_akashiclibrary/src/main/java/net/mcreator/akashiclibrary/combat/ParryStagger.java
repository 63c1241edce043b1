/*
 * Staggers a parried attacker. It records the game tick until which the attacker counts as
 * staggered, applies a short effect and clears a mob's target. staggered and blocksAttack read
 * that record so guard code can absorb the attacker's hits in the meantime. ParryUnstaggerable
 * entities, dead entities and the player are skipped entirely.
 */
package net.mcreator.akashiclibrary.combat;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * A parried attacker reels for STAGGER_TICKS: it is slowed to a crawl, a mob drops its target,
 * and any hit it deals in that span is absorbed by the guards that ask blocksAttack. Entities that
 * are ParryUnstaggerable are never staggered.
 */
public final class ParryStagger {
	public static final int STAGGER_TICKS = 30;
	/**
	 * Each value is the exclusive end tick in the entity's own level time. Weak keys let entities
	 * that are no longer referenced drop out, and every access locks the map because WeakHashMap
	 * is not thread-safe.
	 */
	private static final Map<Entity, Long> UNTIL = new WeakHashMap<>();

	private ParryStagger() {
	}

	public static void start(ServerPlayer player, DamageSource source) {
		start(player, GuardDamageRules.origin(source));
	}

	public static void start(ServerPlayer player, Entity attacker) {
		if (!(attacker instanceof LivingEntity living) || attacker == player || attacker instanceof ParryUnstaggerable
				|| !living.m_6084_())
			return;
		synchronized (UNTIL) {
			// A stagger started at tick 1000 lasts until 1030 exclusive. A fresh parry overwrites
			// the end rather than extending it.
			UNTIL.put(attacker, now(attacker) + STAGGER_TICKS);
		}
		// The effect is given for the same STAGGER_TICKS with amplifier 4, so it ends together
		// with the map entry.
		living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, STAGGER_TICKS, 4, false, false, false));
		if (living instanceof Mob mob)
			mob.m_6710_(null);
	}

	public static boolean staggered(Entity entity) {
		if (entity == null)
			return false;
		synchronized (UNTIL) {
			Long until = UNTIL.get(entity);
			// Expired entries are never removed here, but they read as not staggered once the
			// level time reaches their end.
			return until != null && now(entity) < until;
		}
	}

	/** True when the attacker (or, lacking one, the direct entity) of this damage is staggered. */
	public static boolean blocksAttack(DamageSource source) {
		return source != null && staggered(GuardDamageRules.origin(source));
	}

	private static long now(Entity entity) {
		return entity.m_9236_().m_46467_();
	}
}

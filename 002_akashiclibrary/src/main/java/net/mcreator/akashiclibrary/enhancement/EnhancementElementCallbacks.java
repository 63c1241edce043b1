/*
 * Two callbacks with one shared signature, called by the element enchant after a hit lands. They
 * leave the target burning or slowed, and only when it lost health and is still alive.
 */
package net.mcreator.akashiclibrary.enhancement;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * What an element bonus hit leaves on its target once it has landed (called by the element
 * enchant after a successful hurt): fire sets the target alight and cold slows it, each for
 * four seconds, the same span as the enhancement statuses. Nothing happens when no health was
 * lost or the target died.
 */
public final class EnhancementElementCallbacks {
	/**
	 * Burning takes this in seconds, while the slowness effect takes ticks, hence SECONDS * 20 =
	 * 80 ticks below.
	 */
	private static final int SECONDS = 4;

	private EnhancementElementCallbacks() {
	}

	public static void fire(ServerPlayer player, LivingEntity target, DamageSource source, float dealt, float actual) {
		if (actual > 0 && target.m_6084_())
			target.m_20254_(SECONDS);
	}

	public static void cold(ServerPlayer player, LivingEntity target, DamageSource source, float dealt, float actual) {
		if (actual > 0 && target.m_6084_())
			target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SECONDS * 20, 0));
	}
}

/*
 * Removes the Zaevorath boss's damage cap and its shield-based reductions, so combat hits break
 * the shield, reach health and are not absorbed. Each handler either answers a method outright
 * from HEAD or rewrites the boolean result of one call inside the boss's hurt method. Both hurt
 * names are listed so the injection matches whichever name the target class carries. The class is
 * marked @Pseudo so it is skipped when Traveloptics is absent, but each handler's require count
 * must be met when the class is present.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// 取消泽艾沃拉斯 Boss 的伤害上限与护盾减伤：战斗命中总能破盾、伤及生命值且不被吸收。
// 使用 @Pseudo，Traveloptics 未安装时跳过。
@Pseudo
@Mixin(targets = "com.gametechbc.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity", remap = false)
public abstract class LibraryTravelopticsZaevorathDamageMixin {

	/**
	 * Cancels at HEAD, so the original cap calculation never runs.
	 */
	@Inject(method = "getDamageCap()F", at = @At("HEAD"), cancellable = true, require = 1)
	private void akashic$uncappedCombatDamage(CallbackInfoReturnable<Float> cir) {
		// 返回 Float.MAX_VALUE，使伤害上限不再生效。
		cir.setReturnValue(Float.MAX_VALUE);
	}

	/**
	 * Every isShieldOnCooldown result read inside hurt is forced to false, regardless of the real
	 * cooldown.
	 */
	@ModifyExpressionValue(method = {"hurt", "m_6469_"}, at = @At(value = "INVOKE", target = "Lcom/gametechbc/traveloptics/entity/mobs/zaevorath_boss/ZaevorathBossEntity;isShieldOnCooldown()Z"), require = 1)
	private boolean akashic$noShieldRapidHitPenalty(boolean onCooldown) {
		return false;
	}

	/**
	 * require = 2 means at least two canDamageShield call sites in hurt must match, or the mixin
	 * fails to apply.
	 */
	@ModifyExpressionValue(method = {"hurt", "m_6469_"}, at = @At(value = "INVOKE", target = "Lcom/gametechbc/traveloptics/entity/mobs/zaevorath_boss/ZaevorathShieldInteractionRegistry;canDamageShield(Lcom/gametechbc/traveloptics/entity/mobs/zaevorath_boss/ZaevorathBossEntity$ShieldElement;Lnet/minecraft/world/damagesource/DamageSource;)Z"), require = 2)
	private boolean akashic$allCombatHitsBreakShield(boolean accepted) {
		return true;
	}

	/**
	 * Forcing false on every matched canHealShield call means no element is treated as healing the
	 * shield.
	 */
	@ModifyExpressionValue(method = {"hurt", "m_6469_"}, at = @At(value = "INVOKE", target = "Lcom/gametechbc/traveloptics/entity/mobs/zaevorath_boss/ZaevorathShieldInteractionRegistry;canHealShield(Lcom/gametechbc/traveloptics/entity/mobs/zaevorath_boss/ZaevorathBossEntity$ShieldElement;Lnet/minecraft/world/damagesource/DamageSource;)Z"), require = 2)
	private boolean akashic$neverAbsorbCombatHits(boolean absorbed) {
		return false;
	}

	/**
	 * At least three canDamageHealth call sites must match; all of them now report true.
	 */
	@ModifyExpressionValue(method = {"hurt", "m_6469_"}, at = @At(value = "INVOKE", target = "Lcom/gametechbc/traveloptics/entity/mobs/zaevorath_boss/ZaevorathShieldInteractionRegistry;canDamageHealth(Lnet/minecraft/world/damagesource/DamageSource;)Z"), require = 3)
	private boolean akashic$allCombatHitsDamageHealth(boolean accepted) {
		return true;
	}

	// 只有既无来源实体又无直接实体的伤害才算环境伤害。
	@ModifyExpressionValue(method = {"hurt", "m_6469_"}, at = @At(value = "INVOKE", target = "Lcom/gametechbc/traveloptics/entity/mobs/zaevorath_boss/ZaevorathShieldInteractionRegistry;isEnvironmentalDamage(Lnet/minecraft/world/damagesource/DamageSource;)Z"), require = 1)
	private boolean akashic$allowAttributedCombatDamage(boolean environmental, DamageSource source, float amount) {
		// The extra parameters capture hurt's own arguments. An arrow shot by a player has a
		// non-null m_7640_, so this returns false even when the registry called it environmental.
		return environmental && source.m_7639_() == null && source.m_7640_() == null;
	}

	/**
	 * Returns the incoming amount untouched, so 40 damage in stays 40 after the shield layer.
	 */
	@Inject(method = "applyShieldLayerReduction", at = @At("HEAD"), cancellable = true, require = 1)
	private void akashic$fullDamageAfterShield(float amount, CallbackInfoReturnable<Float> cir) {
		cir.setReturnValue(amount);
	}
	
}

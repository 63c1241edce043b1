/*
 * Adjusts Player.attack for parry heart combat. For eligible players, attack damage comes from
 * OrbitDamageScaling using the main-hand item. While a parry heart counter is attacking, attack
 * strength reads as fully charged, the strength ticker is not reset, and sword sweep is refused so
 * the counter hits only its target. All four hooks share ParryHeartCounter.attacking as the
 * counter state.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.combat.OrbitDamageScaling;
import net.mcreator.akashiclibrary.combat.ParryHeartCounter;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class LibraryParryHeartAttackMixin {
	@WrapOperation(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getAttributeValue(Lnet/minecraft/world/entity/ai/attributes/Attribute;)D"))
	private double akashic$orbitWeaponDamage(Player player, Attribute attribute, Operation<Double> original) {
		// Only the attack damage attribute is replaced, and only when the player is eligible.
		// Every other attribute read in attack goes to the original.
		if (attribute == Attributes.f_22281_ && ParryHeartRules.eligible(player))
			return OrbitDamageScaling.weaponDamage(player, player.m_21205_());
		return original.call(player, attribute);
	}
    @Inject(method = "getAttackStrengthScale", at = @At("HEAD"), cancellable = true)
	private void akashic$counterStrength(float partialTick, CallbackInfoReturnable<Float> ci) {
		// 1.0 is a full charge, so a counter deals unreduced damage regardless of the attack
		// cooldown.
		if (ParryHeartCounter.attacking((Player) (Object) this))
			ci.setReturnValue(1.0F);
	}

	@Inject(method = "resetAttackStrengthTicker", at = @At("HEAD"), cancellable = true)
	private void akashic$preserveAttackCharge(CallbackInfo ci) {
		// Skipping the reset keeps whatever charge the player had built up before the counter.
		if (ParryHeartCounter.attacking((Player) (Object) this))
			ci.cancel();
	}

	@WrapOperation(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;canPerformAction(Lnet/minecraftforge/common/ToolAction;)Z"))
	private boolean akashic$targetedCounter(ItemStack stack, ToolAction action, Operation<Boolean> original) {
		// Returns false only for SWORD_SWEEP during a counter, and in that case the original check
		// is not called. Every other action, and any action outside a counter, uses the original
		// result.
		return (!ParryHeartCounter.attacking((Player) (Object) this) || action != ToolActions.SWORD_SWEEP) && original.call(stack, action);
	}
}

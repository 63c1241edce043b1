/*
 * Wraps the inner AttributeInstance read inside AttributeMap.getValue, so every attribute lookup
 * made through the map passes through GamblerAttackContext first.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * While a class attack runs, the attribute instances captured when it began give the attack's
 * damage and speed, and the crit damage instance gives the slot machine's bonus on top of its
 * own value during hits.
 */
@Mixin(AttributeMap.class)
public abstract class LibraryGamblerAttributeMixin {
	@WrapOperation(method = "getValue", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/ai/attributes/AttributeInstance;getValue()D"))
	private double akashic$scopeValue(AttributeInstance instance, Operation<Double> original) {
		// A non-null value from the context replaces the instance's own value entirely, and no
		// critical bonus is added in that case.
		Double value = GamblerAttackContext.instanceValue(instance);
		// Otherwise the real value is read and the context's bonus for that instance is added: 1.5
		// plus a bonus of 0.5 returns 2.0.
		return value != null ? value : original.call(instance) + GamblerAttackContext.criticalBonus(instance);
	}
}

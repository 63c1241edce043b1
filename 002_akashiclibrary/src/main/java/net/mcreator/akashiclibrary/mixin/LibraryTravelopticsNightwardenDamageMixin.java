/*
 * Removes damage limits from NightwardenBossEntity. getDamageCap always returns Float.MAX_VALUE.
 * The 0.1 and 0.8 float literals in hurt are rewritten to 1.0 and 0.0. sendAdaptationMessage is
 * cancelled so its body never runs.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.gametechbc.traveloptics.entity.mobs.nightwarden_boss.NightwardenBossEntity", remap = false)
public abstract class LibraryTravelopticsNightwardenDamageMixin {
	/**
	 * Returning at the head skips the entity's own cap computation entirely.
	 */
	@Inject(method = "getDamageCap()F", at = @At("HEAD"), cancellable = true, require = 1)
	private void akashic$uncappedCombatDamage(CallbackInfoReturnable<Float> cir) {
		cir.setReturnValue(Float.MAX_VALUE);
	}

	/**
	 * require = 2 demands at least two 0.1 literals across the listed hurt methods. Each one
	 * becomes 1.0.
	 */
	@ModifyConstant(method = {"hurt", "m_6469_"}, constant = @Constant(floatValue = 0.1F), require = 2)
	private float akashic$acceptEveryCombatType(float factor) {
		return 1.0F;
	}

	/**
	 * require = 1 fails loading if no 0.8 literal is found. Each match becomes 0.0.
	 */
	@ModifyConstant(method = {"hurt", "m_6469_"}, constant = @Constant(floatValue = 0.8F), require = 1)
	private float akashic$noAdaptationReduction(float reduction) {
		return 0.0F;
	}

	/**
	 * Cancelled at the head, so no message is sent, whatever the type, factor, attacker or
	 * completed flag.
	 */
	@Inject(method = "sendAdaptationMessage", at = @At("HEAD"), cancellable = true, require = 1)
	private void akashic$noObsoleteAdaptationWarning(ResourceLocation type, float factor, Entity attacker, boolean completed, CallbackInfo ci) {
		ci.cancel();
	}
}

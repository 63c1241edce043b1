/*
 * Intercepts GsHelper.getAttributeValueWithBase at its head and asks GamblerAttackContext for a
 * replacement value for the given shooter, attribute and base. The target is marked @Pseudo, so
 * the mixin names it only as a string.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets the gambler attack context override attribute values computed against a base value. */
@Pseudo
@Mixin(targets = "mod.chloeprime.gunsmithlib.common.util.GsHelper", remap = false)
public abstract class LibraryRegisteredGunRebaseMixin {
	@Inject(method = "getAttributeValueWithBase(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/ai/attributes/Attribute;D)D", at = @At("HEAD"), cancellable = true, remap = false)
	private static void akashic$registeredBase(LivingEntity shooter, Attribute attribute, double base, CallbackInfoReturnable<Double> cir) {
		// A null result means the context has no override, and the original computation runs with
		// the same arguments.
		Double value = GamblerAttackContext.rebasedAttribute(shooter, attribute, base);
		// A non-null value cancels the original method and is returned as is, so base matters only
		// through rebasedAttribute.
		if (value != null) cir.setReturnValue(value);
	}
}

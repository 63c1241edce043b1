/*
 * Intercepts the single setHealth call in LivingEntity.heal and hands the proposed health to
 * LifestealLimit.writeHeal, together with a callback that does the real write.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.combat.LifestealLimit;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * The health write of LivingEntity.heal goes through LifestealLimit, which caps it only for
 * listed lifesteal callers (LifestealSources skips this handler by its name).
 */
@Mixin(LivingEntity.class)
public abstract class LibraryLifestealHealMixin {
	/**
	 * LifestealSources finds this handler by its name, so renaming the method changes that
	 * behaviour.
	 */
	@WrapOperation(method = "heal", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;setHealth(F)V"))
	private void akashic$limitLifesteal(LivingEntity entity, float health, Operation<Void> original) {
		// If writeHeal never calls the callback, health stays unchanged; whatever value it passes
		// is what gets stored.
		LifestealLimit.writeHeal(entity, health, value -> original.call(entity, value));
	}
}

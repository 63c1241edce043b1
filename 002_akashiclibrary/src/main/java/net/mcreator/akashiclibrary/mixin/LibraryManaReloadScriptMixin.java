/*
 * Lets mana pay for gun reloads. When LibraryManaReload.supplyingInScope is true for the shooter,
 * consumeAmmoFromPlayer is cancelled at its head and reports the request as consumed, without
 * running its own body.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.item.ModernKineticGunScriptAPI;

import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ModernKineticGunScriptAPI.class, remap = false)
public abstract class LibraryManaReloadScriptMixin {
	/**
	 * The script's own shooter field, read so the check targets the entity firing this gun.
	 */
	@Shadow
	private LivingEntity shooter;

	@Inject(method = "consumeAmmoFromPlayer", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$manaNotInventory(int requested, CallbackInfoReturnable<Integer> callback) {
		// Negative requests are clamped by Math.max; e.g. a request of 5 returns 5, and a request
		// of -2 returns 0.
		if (LibraryManaReload.supplyingInScope(shooter))
			callback.setReturnValue(Math.max(0, requested));
	}
}

package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.entity.shooter.LivingEntityShooter;

import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LivingEntityShooter.class, remap = false)
public abstract class LibraryManaReloadAmmoMixin {
	@Shadow
	@Final
	private LivingEntity shooter;

	/**
	 * While mana can supply the reload for this shooter, the reload may start with no ammo item.
	 */
	@Inject(method = "hasAmmoToReload", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$manaIsAmmo(CallbackInfoReturnable<Boolean> callback) {
		if (LibraryManaReload.supplies(shooter))
			callback.setReturnValue(true);
	}
}

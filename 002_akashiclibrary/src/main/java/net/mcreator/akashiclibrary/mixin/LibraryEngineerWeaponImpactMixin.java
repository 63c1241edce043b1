package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.entity.EntityKineticBullet;

import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Intercepts the TaCZ kinetic impact and reports whether the target accepted a mechanical-arm laser shot.
 */
@Mixin(value = EntityKineticBullet.class, remap = false)
public abstract class LibraryEngineerWeaponImpactMixin {
	/**
	 * Passes the hurt result of a mechanical-arm laser shot back to the bullet.
	 */
	@WrapOperation(
			method = "tacAttackEntity",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z", remap = true))
	private boolean akashic$confirm(Entity target, DamageSource source, float amount, Operation<Boolean> original) {
		// The original hurt call always runs, so damage applies to every bullet; its result is
		// returned unchanged.
		boolean accepted = original.call(target, source, amount);
		// Only mechanical-arm laser shots report back; every other bullet just passes the hurt
		// result through.
		if ((Object) this instanceof NuclearMechLaser.LaserBullet bullet && bullet.mechanicalArmShot())
			bullet.confirmRegisteredImpact(target, amount, accepted);
		return accepted;
	}
}

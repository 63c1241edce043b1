/*
 * Short-circuits WeaponImplicitRegistry.getSourceWeaponStack for hits from mechanical-arm laser
 * bullets. Such a hit returns the bullet's registeredMeleeWeapon, so that stack is used for the
 * lookup.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.sweenus.simplyswords.api.WeaponImplicitRegistry", remap = false)
public abstract class LibrarySimplyRegisteredWeaponMixin {
	@Inject(method = "getSourceWeaponStack", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
	private static void akashic$birdWeapon(DamageSource source, LivingEntity attacker, CallbackInfoReturnable<ItemStack> ci) {
		// All three checks must hold: m_7640_ is a LaserBullet, mechanicalArmShot is true, and
		// m_19749_ is the very same object as attacker. Otherwise the original lookup runs.
		if (source.m_7640_() instanceof NuclearMechLaser.LaserBullet bullet && bullet.mechanicalArmShot() && bullet.m_19749_() == attacker) ci.setReturnValue(bullet.registeredMeleeWeapon());
	}
}

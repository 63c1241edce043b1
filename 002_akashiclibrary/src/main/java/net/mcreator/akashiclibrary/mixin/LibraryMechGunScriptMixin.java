/*
 * Chooses the item that the gun script treats as the shooter's main-hand gun inside shootOnce's
 * firing lambda. A mech-form shooter gets the script's own itemStack only if the mech reports it
 * as bound. Engineer arms and ordinary shooters keep the real held item. require = 2 means both
 * call sites in the lambda must be wrapped.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.item.ModernKineticGunScriptAPI;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ModernKineticGunScriptAPI.class, remap = false)
public abstract class LibraryMechGunScriptMixin {
	/**
	 * The gun this script instance runs for, checked against the mech's binding.
	 */
	@Shadow
	private ItemStack itemStack;

	@WrapOperation(method = "lambda$shootOnce$2", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false, require = 2)
	private ItemStack akashic$installedGun(LivingEntity shooter, Operation<ItemStack> original) {
		// Engineer arms are checked before mech form, so that mode always sees the real item.
		if (EngineerArmsTest.active(shooter))
			return original.call(shooter);
		if (SteamMechRuntime.form(shooter) instanceof SteamMechEntity mech)
			return mech.isBoundGun(shooter, itemStack) ? itemStack : ItemStack.f_41583_;
		return original.call(shooter);
	}
}

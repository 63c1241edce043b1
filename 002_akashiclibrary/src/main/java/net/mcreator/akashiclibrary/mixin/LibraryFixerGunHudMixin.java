/*
 * Swaps the item and fire mode that TaCZ's gun HUD renders, so the overlay describes a presented
 * gun rather than whatever sits in the main hand. Both wrappers check the same sources in the same
 * order: the steam mech's native HUD first, then the Fixer's gun mode when no TaCZ gun is held
 * natively, and otherwise the untouched call.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.gui.overlay.GunHudOverlay;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets the TaCZ gun HUD show the presented mech or Fixer gun instead of the main-hand item.
 */
@Mixin(value = GunHudOverlay.class, remap = false)
public abstract class LibraryFixerGunHudMixin {
	@WrapOperation(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false)
	private ItemStack fixer$hudGun(LocalPlayer player, Operation<ItemStack> original) {
		if (SteamMechGunView.nativeHud())
			return SteamMechGunView.presentedGun();
		// With the Fixer in gun mode but no native gun held, the stack built for the player's
		// current variant stands in for the main-hand item.
		return FixerClient.gunMode() && !FixerGunView.nativeHeld(player)
				? FixerGunView.stack(player, FixerGunView.variant(player))
				: original.call(player);
	}

	@WrapOperation(method = "render", at = @At(value = "INVOKE", target = "Lcom/tacz/guns/api/item/IGun;getMainHandFireMode(Lnet/minecraft/world/entity/LivingEntity;)Lcom/tacz/guns/api/item/gun/FireMode;"), remap = false)
	private FireMode fixer$hudMode(LivingEntity entity, Operation<FireMode> original) {
		if (SteamMechGunView.nativeHud()) {
			ItemStack stack = SteamMechGunView.presentedGun();
			IGun gun = IGun.getIGunOrNull(stack);
			// A presented stack that is not a TaCZ gun falls through to the Fixer check and then
			// to the original call, rather than returning no mode.
			if (gun != null)
				return gun.getFireMode(stack);
		}
		if (FixerClient.gunMode() && entity instanceof LocalPlayer player && !FixerGunView.nativeHeld(player)) {
			ItemStack stack = FixerGunView.stack(player, FixerGunView.variant(player));
			IGun gun = IGun.getIGunOrNull(stack);
			if (gun != null)
				return gun.getFireMode(stack);
		}
		return original.call(entity);
	}
}

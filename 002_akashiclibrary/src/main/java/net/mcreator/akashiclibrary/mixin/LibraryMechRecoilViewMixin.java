/*
 * Replaces the main-hand item that TACZ reads for initial camera recoil and movement FOV. Recoil
 * and FOV then follow the gun a class view or mech presents. The fixer view gets an animation item
 * built from the real held item, the gambler gets an empty stack so no gun recoil or FOV applies,
 * and a mounted mech gets its presented gun. Otherwise the real item is used.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.client.event.CameraSetupEvent;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = CameraSetupEvent.class, remap = false)
public abstract class LibraryMechRecoilViewMixin {
	/**
	 * The target uses remap = true because getMainHandItem is a Minecraft method, while the TACZ
	 * class itself is not remapped.
	 */
	@WrapOperation(method = {"initialCameraRecoil", "onComputeMovementFov"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false)
	private static ItemStack akashic$installedGunCamera(LocalPlayer player, Operation<ItemStack> original) {
		// Unlike the camera-setup wrapper, the fixer and gambler checks here use the player passed
		// to the wrapped call.
		if (FixerClient.active(player))
			return FixerGunView.animationItem(player, original.call(player));
		if (GamblerClient.active(player))
			return ItemStack.f_41583_;
		return SteamMechGunView.mounted() ? SteamMechGunView.presentedGun() : original.call(player);
	}
}

/*
 * Chooses the item that the gun mod's aiming code uses. In both aim and tickAimingProgress, the
 * getMainHandItem call is wrapped. Fixer mode routes through FixerGunView.animationItem, gambler
 * mode yields ItemStack.f_41583_, and a mounted steam mech supplies its presented gun.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.client.gameplay.LocalPlayerAim;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = LocalPlayerAim.class, remap = false)
public abstract class LibraryMechClientAimMixin {
	@WrapOperation(method = {"aim", "tickAimingProgress"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false)
	private ItemStack akashic$aimInstalledGun(LocalPlayer player, Operation<ItemStack> original) {
		// Fixer mode here uses the no-argument FixerClient.active, and angler and alchemist modes
		// are not checked, so aiming keeps the real item in those modes.
		if (FixerClient.active())
			return FixerGunView.animationItem(player, original.call(player));
		if (GamblerClient.active(player))
			return ItemStack.f_41583_;
		// With no mode active, the real main-hand item is returned as the original call gives it.
		return SteamMechGunView.mounted() ? SteamMechGunView.presentedGun() : original.call(player);
	}
}

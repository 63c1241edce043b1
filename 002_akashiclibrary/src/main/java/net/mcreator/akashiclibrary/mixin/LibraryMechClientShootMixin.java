/*
 * Chooses the item that the gun mod's shooting code uses for the local player in shoot,
 * chargeShoot and getClientShootCoolDown. An active class client mode hands back
 * ItemStack.f_41583_ in place of the gun. Otherwise a mounted steam mech fires its presented gun,
 * and everyone else uses the real main-hand item.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.client.gameplay.LocalPlayerShoot;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.astro.AstroClient;
import net.mcreator.akashiclibrary.client.chef.ChefClient;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = LocalPlayerShoot.class, remap = false)
public abstract class LibraryMechClientShootMixin {
	@WrapOperation(method = {"shoot", "chargeShoot", "getClientShootCoolDown"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false)
	private ItemStack akashic$gun(LocalPlayer player, Operation<ItemStack> original) {
		// && binds tighter than ||, so fixer mode blocks the item only when
		// FixerGunView.nativeHeld is false, while angler, alchemist, astro, chef or gambler mode
		// blocks it outright; e.g. fixer active with a native gun held falls through to the mech
		// check.
		if (AnglerClient.active() || AlchemistClient.active() || AstroClient.active() || ChefClient.active() || FixerClient.active() && !FixerGunView.nativeHeld(player) || GamblerClient.active(player))
			return ItemStack.f_41583_;
		return SteamMechGunView.mounted() ? SteamMechGunView.presentedGun() : original.call(player);
	}
}

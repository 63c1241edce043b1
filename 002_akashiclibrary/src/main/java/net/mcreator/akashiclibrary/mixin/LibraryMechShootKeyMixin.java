/*
 * Controls which item TACZ's automatic fire sees as held. While mounted in a mech, it gets the
 * mech's presented gun only when the mech gun is ready. Otherwise it gets an empty stack, so
 * holding fire does nothing.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.client.input.ShootKey;

import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ShootKey.class, remap = false)
public abstract class LibraryMechShootKeyMixin {
	@WrapOperation(method = "autoShoot", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false)
	private static ItemStack akashic$triggerGun(LocalPlayer player, Operation<ItemStack> original) {
		// The empty stack is also returned when the player's form is not a SteamMechEntity, even
		// though the gun view reports a mount.
		if (SteamMechGunView.mounted())
			return SteamMechRuntime.form(player) instanceof SteamMechEntity mech && mech.gunReady() ? SteamMechGunView.presentedGun() : ItemStack.f_41583_;
		// When not mounted, the real main-hand item is used unchanged.
		return original.call(player);
	}
}

package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.api.client.other.KeepingItemRenderer;
import com.tacz.guns.client.event.FirstPersonRenderGunEvent;

import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Makes TaCZ's first-person gun effects read the presented Fixer gun stack.
 */
@Mixin(value = FirstPersonRenderGunEvent.class, remap = false)
public abstract class LibraryFixerGunSwayMixin {
	/**
	 * Uses the presented gun for TaCZ's shot sway.
	 */
	@WrapOperation(method = "onGunFire", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false)
	private static ItemStack fixer$shot(LocalPlayer player, Operation<ItemStack> original) {
		// The real main-hand stack is still fetched and handed to presentation, so the sway
		// follows whatever stack presentation returns.
		return FixerGunView.presentation(player, original.call(player));
	}

	/**
	 * Uses the presented gun when TaCZ decides whether to cancel view bobbing.
	 */
	@WrapOperation(method = "cancelItemInHandViewBobbing", at = @At(value = "INVOKE", target = "Lcom/tacz/guns/api/client/other/KeepingItemRenderer;getCurrentItem()Lnet/minecraft/world/item/ItemStack;"), remap = false)
	private static ItemStack fixer$bob(KeepingItemRenderer renderer, Operation<ItemStack> original) {
		// This handler gets no player, so the local player is read from the client instance; the
		// renderer's current item is passed along with it.
		return FixerGunView.presentation(Minecraft.m_91087_().f_91074_, original.call(renderer));
	}
}

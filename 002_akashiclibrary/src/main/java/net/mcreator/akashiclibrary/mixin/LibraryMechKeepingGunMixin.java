/*
 * Changes the item that TACZ camera setup reads from KeepingItemRenderer in four camera and FOV
 * methods. Camera animation, scope magnification and FOV changes then follow the item the active
 * class view presents. The checks run in priority order and the first match wins. Angler or
 * alchemist held-item replacement gives an empty stack, the fixer view gets an animation item
 * derived from the original, the gambler gives an empty stack, and a mounted mech gives its
 * presented gun.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.api.client.other.KeepingItemRenderer;
import com.tacz.guns.client.event.CameraSetupEvent;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = CameraSetupEvent.class, remap = false)
public abstract class LibraryMechKeepingGunMixin {
	@WrapOperation(method = {"applyLevelCameraAnimation", "applyItemInHandCameraAnimation", "applyScopeMagnification", "applyGunModelFovModifying"}, at = @At(value = "INVOKE", target = "Lcom/tacz/guns/api/client/other/KeepingItemRenderer;getCurrentItem()Lnet/minecraft/world/item/ItemStack;"), remap = false)
	private static ItemStack akashic$equipmentView(KeepingItemRenderer renderer, Operation<ItemStack> original) {
		// An empty stack here means no gun camera effects are applied while those views replace
		// the player's held items.
		if (AnglerClient.replaceHeldItems(Minecraft.m_91087_().f_91074_)
				|| AlchemistClient.replaceHeldItems(Minecraft.m_91087_().f_91074_)) {
			return ItemStack.f_41583_;
		}
		// The fixer view still calls the original getter and lets FixerGunView decide what to show
		// based on that item.
		if (FixerClient.active())
			return FixerGunView.animationItem(Minecraft.m_91087_().f_91074_, original.call(renderer));
		if (GamblerClient.localActive())
			return ItemStack.f_41583_;
		// The original renderer item is used only when no class view or mech override applies.
		return SteamMechGunView.mounted() ? SteamMechGunView.presentedGun() : original.call(renderer);
	}
}

package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.client.event.RenderCrosshairEvent;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.astro.AstroClient;
import net.mcreator.akashiclibrary.client.chef.ChefClient;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.mech.SteamMechGunView;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts TaCZ's crosshair for the mech gun view and the card shells.
 */
@Mixin(value = RenderCrosshairEvent.class, remap = false)
public abstract class LibraryGamblerGunHudMixin {
	/**
	 * Uses the presented mech gun for the crosshair while the native HUD is shown.
	 */
	@WrapOperation(method = "onRenderOverlay", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;", remap = true), remap = false)
	private static ItemStack akashic$engineerCrosshair(LocalPlayer player, Operation<ItemStack> original) {
		// Swaps the main-hand item for the presented mech gun while the native HUD is shown, so
		// the crosshair follows that gun.
		return SteamMechGunView.nativeHud() ? SteamMechGunView.presentedGun() : original.call(player);
	}

	/**
	 * Hides the crosshair while a card shell is active, except for the Fixer in gun mode.
	 */
	@Inject(method = {"onRenderOverlay", "onRenderTick"}, at = @At("HEAD"), cancellable = true, remap = false)
	private static void akashic$cardCrosshair(CallbackInfo ci) {
		// Cancelling at HEAD of both onRenderOverlay and onRenderTick skips all crosshair work.
		// The Fixer hides it only outside gun mode, while the other shells hide it whenever
		// active. This check ignores the mech view, so an active shell hides the crosshair even
		// while the presented mech gun is shown.
		if (GamblerClient.localActive() || AnglerClient.active() || AlchemistClient.active()
				|| AstroClient.active() || ChefClient.active()
				|| (FixerClient.active() && !FixerClient.gunMode()))
			ci.cancel();
	}
}

/*
 * Turns the local player's attack button into card shots while GamblerClient.localActive holds. A
 * single click and a held button both call requestShot, and the vanilla attack code is skipped.
 * When the mode is off, both methods run unchanged.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Minecraft.class, priority = 500)
public abstract class LibraryGamblerInputMixin {
	@Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
	private void akashic$cardAttack(CallbackInfoReturnable<Boolean> ci) {
		if (GamblerClient.localActive()) {
			GamblerClient.requestShot();
			// Returning false reports that no attack took place, and the vanilla startAttack body
			// never runs.
			ci.setReturnValue(false);
		}
	}

	@Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
	private void akashic$cardHold(boolean held, CallbackInfo ci) {
		if (GamblerClient.localActive()) {
			// A shot is requested only while held is true; when it is false the vanilla hold logic
			// is still cancelled.
			if (held)
				GamblerClient.requestShot();
			ci.cancel();
		}
	}
}

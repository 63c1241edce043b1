/*
 * While EngineerArmsClient.carried holds for the local player, keeps the shadowed field f_108613_
 * at zero and cancels updateAutoJump entirely.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.mech.arms.EngineerArmsClient;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LibraryEngineerAutoJumpMixin {
	@Shadow private int f_108613_;

	/**
	 * Zeroing at the head of aiStep means no value left from earlier reaches the rest of this
	 * tick's aiStep.
	 */
	@Inject(method = "aiStep", at = @At("HEAD"))
	private void arms$clearQueuedJump(CallbackInfo ci) {
		if (EngineerArmsClient.carried((LocalPlayer) (Object) this)) f_108613_ = 0;
	}

	@Inject(method = "updateAutoJump", at = @At("HEAD"), cancellable = true)
	private void arms$noAutoJump(float x, float z, CallbackInfo ci) {
		// Zeroes the field before cancelling, so nothing set earlier survives even though the
		// method body is skipped; x and z are not used.
		if (EngineerArmsClient.carried((LocalPlayer) (Object) this)) {
			f_108613_ = 0;
			ci.cancel();
		}
	}
}

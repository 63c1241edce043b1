/*
 * Gates Minecraft.continueAttack, the held-attack path behind continuous mining, so that only one
 * system owns that input. Engineer arms input consumption cancels it. An active engineer arms test
 * leaves vanilla mining alone. A mech in work mode cancels it.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.mech.arms.EngineerArmsClient;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class LibraryMechMiningInputMixin {
	@Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
	private void akashic$singleMiningOwner(boolean held, CallbackInfo ci) {
		LocalPlayer player = ((Minecraft) (Object) this).f_91074_;
		// Checked first, so consumed input always suppresses vanilla mining, even when the
		// engineer arms test is active.
		if (EngineerArmsClient.consumes()) {
			ci.cancel();
			return;
		}
		// Returning here skips the mech check, so vanilla continueAttack runs.
		if (EngineerArmsTest.active(player))
			return;
		// The local player field can be null, which is why it is checked before the form lookup.
		if (player != null && SteamMechRuntime.form(player) instanceof SteamMechEntity mech && mech.workMode())
			ci.cancel();
	}
}

/*
 * Hooks both Entity and Player to adjust two fluid checks. A transformed steam mech is kept out of
 * the swimming state unless engineer arms are active. Fluid currents do not push a player who is
 * sinking, piloting the helicopter or running the tunnel drill.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.mech.FutureHelicopterTransport;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.TunnelDrillRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({Entity.class, Player.class})
public abstract class LibraryMechFluidPushMixin {
	@Inject(method = "isSwimming", at = @At("HEAD"), cancellable = true)
	private void akashic$standingForm(CallbackInfoReturnable<Boolean> callback) {
		// Engineer arms take precedence: with them active, the original swimming check runs even
		// in mech form.
		if ((Object) this instanceof Player player && SteamMechRuntime.transformed(player) && !EngineerArmsTest.active(player))
			callback.setReturnValue(false);
	}

	@Inject(method = "isPushedByFluid", at = @At("HEAD"), cancellable = true)
	private void akashic$noFluidPush(CallbackInfoReturnable<Boolean> callback) {
		// False is forced only when one of these states holds; any other player or entity keeps
		// the original result.
		if ((Object) this instanceof Player player && (SteamMechRuntime.sinking(player) || FutureHelicopterTransport.pilot(player) || TunnelDrillRuntime.active(player)))
			callback.setReturnValue(false);
	}
}

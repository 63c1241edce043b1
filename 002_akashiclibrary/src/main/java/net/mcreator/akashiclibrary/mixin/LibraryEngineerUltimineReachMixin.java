/*
 * Replaces the ray trace in another mod's player-data class with EngineerArmsRuntime.drillHit for
 * any server player for whom EngineerArmsRuntime.dailyDrill is true.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbultimine.FTBUltiminePlayerData", remap = false)
public abstract class LibraryEngineerUltimineReachMixin {
	@Inject(method = "rayTrace", at = @At("HEAD"), cancellable = true, remap = false)
	private static void akashic$drillReach(
			ServerPlayer player,
			CallbackInfoReturnable<HitResult> ci) {
		if (EngineerArmsRuntime.dailyDrill(player))
			ci.setReturnValue(EngineerArmsRuntime.drillHit(player));
	}
}

/*
 * Server counterpart of the client freeze. It cancels tickNonPassenger and tickPassenger for
 * entities that the clockmaker time stop or the traveler runtime skip, and runs the traveler
 * projectile hook before each top-level tick that goes ahead.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.clockmaker.ClockmakerTimeStopRuntime;
import net.mcreator.akashiclibrary.spirit.TravelerRuntime;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class LibraryClockmakerServerFreezeMixin {
    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void akashic$freeze(Entity target, CallbackInfo ci) {
        // The checks short-circuit, so TravelerRuntime.skipTick is consulted only when the time
        // stop does not skip the entity.
        if (ClockmakerTimeStopRuntime.skipTick(target) || TravelerRuntime.skipTick(target)) ci.cancel();
        else TravelerRuntime.projectileBefore(target);
    }

    @Inject(method = "tickPassenger", at = @At("HEAD"), cancellable = true)
    private void akashic$freezePassenger(Entity vehicle, Entity target, CallbackInfo ci) {
        if (ClockmakerTimeStopRuntime.skipTick(target) || TravelerRuntime.skipTick(target)) ci.cancel();
    }
}

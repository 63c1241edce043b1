/*
 * Stops client-side ticks of entities that the clockmaker or traveler freeze reports as skipped,
 * by cancelling the level's tick call before it runs. Entities that do tick get the spirit
 * projectile hook first.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerFrozenClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.client.spirit.TravelerFrozenClient;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public abstract class LibraryClockmakerClientFreezeMixin {
    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void akashic$freeze(Entity target, CallbackInfo ci) {
        // Either freeze is enough to cancel, and projectileBefore runs only when the tick goes
        // ahead.
        if (ClockmakerFrozenClient.skipTick(target) || TravelerFrozenClient.skipTick(target)) ci.cancel();
        else SpiritClient.projectileBefore(target);
    }

    @Inject(method = "tickPassenger", at = @At("HEAD"), cancellable = true)
    private void akashic$freezePassenger(Entity vehicle, Entity target, CallbackInfo ci) {
        // Ridden entities get the same skip check but no projectile hook.
        if (ClockmakerFrozenClient.skipTick(target) || TravelerFrozenClient.skipTick(target)) ci.cancel();
    }
}

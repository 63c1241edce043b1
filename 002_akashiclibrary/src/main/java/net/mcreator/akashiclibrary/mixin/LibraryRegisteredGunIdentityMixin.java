/*
 * Overrides getGunId on both the gun hurt event and the gun kill event. A bullet fired by a
 * mechanical arm reports the gun id it carries. All other bullets fall through to the original
 * method.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.EntityKillByGunEvent;

import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = {EntityHurtByGunEvent.class, EntityKillByGunEvent.class}, remap = false)
public abstract class LibraryRegisteredGunIdentityMixin {
	@Shadow(remap = false) public abstract Entity getBullet();

	@Inject(method = "getGunId", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$installedGun(CallbackInfoReturnable<ResourceLocation> ci) {
		// Only a NuclearMechLaser.LaserBullet whose mechanicalArmShot is true qualifies.
		if (getBullet() instanceof NuclearMechLaser.LaserBullet bullet && bullet.mechanicalArmShot()) {
			ResourceLocation id = bullet.registeredGunId();
			// A null id leaves the return value untouched, so the event's own answer is used.
			if (id != null) ci.setReturnValue(id);
		}
	}
}

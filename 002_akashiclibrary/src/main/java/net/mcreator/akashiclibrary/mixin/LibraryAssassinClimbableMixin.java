/*
 * Makes LivingEntity.onClimbable return true at its head for any player that
 * AssassinTraversal.attached reports, skipping the vanilla check. Every other entity, and
 * unattached players, get the normal result.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.assassin.AssassinTraversal;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LibraryAssassinClimbableMixin {

	@Inject(method = "onClimbable", at = @At("HEAD"), cancellable = true)
	private void assassin$surface(CallbackInfoReturnable<Boolean> callback) {
		if ((Object) this instanceof Player player && AssassinTraversal.attached(player))
			callback.setReturnValue(true);
	}
}

/*
 * Fixes the player's attack strength delay at 20 while JuggernautAttackRules.fixedCadence holds,
 * whatever the attack speed.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.juggernaut.JuggernautAttackRules;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class LibraryJuggernautCadenceMixin {
	/**
	 * require = 1 makes loading fail if this injection point is not found. Returning at HEAD also
	 * skips the attribute read inside the method.
	 */
	@Inject(method = "getCurrentItemAttackStrengthDelay", at = @At("HEAD"), cancellable = true, require = 1)
	private void akashic$fixedCadence(CallbackInfoReturnable<Float> callback) {
		if (JuggernautAttackRules.fixedCadence((Player) (Object) this))
			callback.setReturnValue(20F);
	}
}

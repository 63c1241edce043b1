/*
 * Overrides Entity.isInvisibleTo at its head for client-side player targets, using the per-player
 * state tag that AssassinClient keeps. All other cases keep the vanilla answer.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class LibraryAssassinStealthMixin {

	/**
	 * Makes an active assassin in stealth invisible to other, non-allied viewers on this client.
	 */
	@Inject(method = "isInvisibleTo", at = @At("HEAD"), cancellable = true)
	private void assassin$stealth(Player viewer, CallbackInfoReturnable<Boolean> callback) {
		// A player never hides from itself, and targets for which m_7307_(viewer) holds are
		// skipped.
		if ((Object) this instanceof AbstractClientPlayer target && target != viewer && !target.m_7307_(viewer)) {
			CompoundTag state = AssassinClient.state(target);
			// A null tag means there is no state for this target; invisibility needs both active
			// and a true Stealth entry.
			if (state != null && AssassinClient.active(target) && state.m_128471_("Stealth"))
				callback.setReturnValue(true);
		}
	}
}

/*
 * Makes a player's item use finish faster while ArcherAmmo.enabled holds for that player and item,
 * by trimming the shadowed counter f_20936_ after LivingEntity.updateUsingItem runs.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.archer.ArcherAmmo;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LibraryArcherDrawSpeedMixin {

	@Shadow
	protected int f_20936_;

	@Inject(method = "updateUsingItem", at = @At("TAIL"))
	private void akashic$threefoldDraw(ItemStack item, CallbackInfo callback) {
		if ((Object) this instanceof Player player
				&& player.m_6117_() && ArcherAmmo.enabled(player, item))
			this.f_20936_ = Math.max(1, this.f_20936_ - 2);
	}
}

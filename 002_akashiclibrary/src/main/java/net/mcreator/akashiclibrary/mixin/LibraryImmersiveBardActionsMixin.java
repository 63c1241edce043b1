/*
 * Hooks the handle method of two immersive_melodies client-to-server messages. The hand slots the
 * method inspects come from BardMusic.editHands instead of the player, and BardMusic.changed runs
 * once handling ends.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.spirit.BardMusic;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap is false because the targets belong to another mod; only the Player method the redirect
 * targets is remapped.
 */
@Mixin(targets = {"immersive_melodies.network.c2s.ItemActionMessage", "immersive_melodies.network.c2s.TrackToggleMessage"}, remap = false)
public abstract class LibraryImmersiveBardActionsMixin {
	@Redirect(method = "handle", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getHandSlots()Ljava/lang/Iterable;", remap = true), remap = false)
	private Iterable<ItemStack> akashic$bardInstrument(Player player) {
		return BardMusic.editHands(player);
	}

	@Inject(method = "handle", at = @At("RETURN"), remap = false)
	private void akashic$saveMusic(Player player, CallbackInfo ci) {
		// @At("RETURN") targets every return point of handle, so changed runs on each path that
		// returns normally.
		BardMusic.changed(player);
	}
}

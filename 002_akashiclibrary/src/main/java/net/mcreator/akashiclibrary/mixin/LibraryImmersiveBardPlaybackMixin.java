/*
 * Alters the client tick of immersive_melodies instruments. A tick is skipped whenever
 * BardMusicClient.suppressHeldPlayback holds for the entity. Otherwise the hands the tick reads
 * come from BardMusicClient.playbackHands.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.spirit.BardMusicClient;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "immersive_melodies.item.InstrumentItem", remap = false)
public abstract class LibraryImmersiveBardPlaybackMixin {
	@Redirect(method = "inventoryClientTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;getHandSlots()Ljava/lang/Iterable;", remap = true), remap = false)
	private Iterable<ItemStack> akashic$virtualHands(Entity entity) {
		return BardMusicClient.playbackHands(entity);
	}

	/**
	 * This HEAD check runs before the redirected getHandSlots call, so on a suppressed tick
	 * playbackHands is never consulted.
	 */
	@Inject(method = "inventoryClientTick", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$oneSong(ItemStack stack, Level level, Entity entity, CallbackInfo ci) {
		if (BardMusicClient.suppressHeldPlayback(entity))
			ci.cancel();
	}
}

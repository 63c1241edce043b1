/*
 * Redirects both item lookups made by the immersive_melodies client's playNote, the hand slots and
 * all slots, to BardMusicClient.keyboardItems. The flag tells that method which lookup it is
 * replacing.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.spirit.BardMusicClient;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "immersive_melodies.Client", remap = false)
public abstract class LibraryImmersiveBardKeyboardMixin {
	/**
	 * These handlers are static because the redirected playNote method is static.
	 */
	@Redirect(method = "playNote(Lnet/minecraft/world/entity/Entity;II)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;getHandSlots()Ljava/lang/Iterable;", remap = true), remap = false)
	private static Iterable<ItemStack> akashic$hands(Entity entity) {
		// true marks the hand-slot lookup.
		return BardMusicClient.keyboardItems(entity, true);
	}

	@Redirect(method = "playNote(Lnet/minecraft/world/entity/Entity;II)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;getAllSlots()Ljava/lang/Iterable;", remap = true), remap = false)
	private static Iterable<ItemStack> akashic$items(Entity entity) {
		// false marks the all-slots lookup.
		return BardMusicClient.keyboardItems(entity, false);
	}
}

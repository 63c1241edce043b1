/*
 * Makes the immersive_melodies screen use the stack BardMusicClient.selected returns as its
 * instrument. If that stack reports empty through m_41619_, the screen's own lookup runs instead.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.spirit.BardMusicClient;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "immersive_melodies.client.gui.ImmersiveMelodiesScreen", remap = false)
public abstract class LibraryImmersiveBardScreenMixin {
	@Inject(method = "getInstrumentStack", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$instrument(CallbackInfoReturnable<ItemStack> ci) {
		ItemStack selected = BardMusicClient.selected();
		if (!selected.m_41619_())
			ci.setReturnValue(selected);
	}
}

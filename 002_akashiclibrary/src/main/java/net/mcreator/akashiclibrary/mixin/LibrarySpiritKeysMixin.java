/*
 * Gives SpiritClient first look at key presses at the head of KeyboardHandler.keyPress. A press on
 * the game's own window that handleKey reports as consumed is cancelled before vanilla handling.
 * Priority 1100 orders this injection against other mixins on the same method.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyboardHandler.class, priority = 1100)
public abstract class LibrarySpiritKeysMixin {
	@Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
	private void spirit$keys(long window, int key, int scan, int action, int modifiers, CallbackInfo ci) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Presses from other windows are ignored. handleKey sees the key, scan code and action,
		// and a true result swallows the press.
		if (window == minecraft.m_91268_().m_85439_() && SpiritClient.handleKey(key, scan, action)) ci.cancel();
	}
}

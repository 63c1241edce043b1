/*
 * Gives the mage clients first claim on raw key presses. At the head of KeyboardHandler.keyPress
 * it tries MageCombatClient.key and then MageHotbarClient.key, and if either reports the key as
 * handled, vanilla processing is cancelled.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.mage.MageCombatClient;
import net.mcreator.akashiclibrary.client.mage.MageHotbarClient;
import net.minecraft.client.KeyboardHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class LibraryMageHotbarKeysMixin {
	@Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
	private void mage$hotkeys(long window, int key, int scan, int action, int modifiers, CallbackInfo callback) {
		// Short-circuit order matters: if the combat handler consumes the key, the hotbar handler
		// is never called for it.
		if (MageCombatClient.key(window, key, scan, action) || MageHotbarClient.key(window, key, scan, action))
			callback.cancel();
	}
}

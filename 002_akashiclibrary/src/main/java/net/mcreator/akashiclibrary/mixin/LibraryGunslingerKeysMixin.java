/*
 * Offers each raw key event to the engineer-arms, juggernaut and gunslinger client handlers, in
 * that order. As soon as one of them reports the key as consumed, the event is withheld from
 * vanilla keyboard handling.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.gunslinger.GunslingerClient;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautClient;
import net.mcreator.akashiclibrary.client.mech.arms.EngineerArmsClient;
import net.minecraft.client.KeyboardHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class LibraryGunslingerKeysMixin {
	@Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
	private void gunslinger$keys(long window, int key, int scan, int action, int modifiers, CallbackInfo ci) {
		// || short-circuits, so once a handler returns true the handlers after it never see the
		// key.
		if (EngineerArmsClient.key(window, key, scan, action) || JuggernautClient.key(window, key, scan, action) || GunslingerClient.key(window, key, scan, action))
			ci.cancel();
	}
}

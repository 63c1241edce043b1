/*
 * Intercepts key presses for AssassinClient.TOGGLE: a matching press sends an AssassinRequest with
 * code 2 to the server and is kept from reaching vanilla handling.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.assassin.AssassinRequest;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class LibraryAssassinKeysMixin {

	@Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
	private void assassin$toggle(long handle, int key, int scan, int action, int modifiers, CallbackInfo callback) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Events whose handle differs from m_91268_().m_85439_(), events while f_91080_ is
		// non-null, and all events when AssassinClient.eligible() is false pass through untouched.
		if (handle != minecraft.m_91268_().m_85439_() || minecraft.f_91080_ != null || !AssassinClient.eligible())
			return;
		if (AssassinClient.TOGGLE.m_90832_(key, scan)) {
			// Action 1 is GLFW's press, so only the initial press sends the request; repeats and
			// releases of the key are still cancelled.
			if (action == 1)
				LibraryNetwork.sendToServer(new AssassinRequest(2));
			callback.cancel();
		}
	}
}

package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.fixer.FixerGunView;
import net.mcreator.akashiclibrary.fixer.FixerRequest;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Consumes the Fixer stance keys 1-4 before vanilla handles them.
 */
@Mixin(KeyboardHandler.class)
public abstract class LibraryFixerStanceKeysMixin {
	@Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
	private void fixer$stance(long window, int key, int scan, int action, int modifiers, CallbackInfo ci) {
		Minecraft mc = Minecraft.m_91087_();
		// Only key events for the game window, with no screen open and the Fixer active, are
		// considered.
		if (window != mc.m_91268_().m_85439_() || mc.f_91080_ != null || !FixerClient.active())
			return;
		if (FixerGunView.nativeHeld(mc.f_91074_)
				&& ((key >= 53 && key <= 57) || mc.f_91066_.f_92094_.m_90832_(key, scan)
				|| mc.f_91066_.f_92093_.m_90832_(key, scan))) {
			// Keys 5-9 and the two bound keys are swallowed while a native TaCZ gun is held.
			ci.cancel();
			return;
		}
		// Only GLFW key codes 49-52 ('1'-'4') are handled below; everything else reaches vanilla.
		if (key < 49 || key > 52)
			return;
		// Keys 1-3 send requests 5-7, key 4 sends request 14.
		if (action == GLFW.GLFW_PRESS)
			LibraryNetwork.sendToServer(new FixerRequest(key == 52 ? 14 : 5 + key - 49, 0, 0));
		// Releases and repeats are cancelled too, so vanilla never sees these keys; only a press
		// sends a request.
		ci.cancel();
	}
}

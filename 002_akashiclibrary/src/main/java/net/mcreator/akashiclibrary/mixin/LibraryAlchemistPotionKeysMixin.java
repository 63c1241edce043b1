/*
 * Turns number keys 1 to 4 into potion slot requests while alchemist mode is active, and swallows
 * those keys so the keyboard handler never processes them.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.alchemist.AlchemistRequest;
import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class) public abstract class LibraryAlchemistPotionKeysMixin {
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void alchemist$potionSlot(long window, int key, int scan, int action, int modifiers, CallbackInfo callback) {
        Minecraft client = Minecraft.m_91087_();
        // Ignores other windows, any open screen (f_91080_ set) and inactive alchemist mode,
        // leaving those key presses untouched.
        if (window != client.m_91268_().m_85439_() || client.f_91080_ != null || !AlchemistClient.active()) return;
        if (key < GLFW.GLFW_KEY_1 || key > GLFW.GLFW_KEY_4) return;
        // keys 1-4 select potion slots 4-7
        if (action == GLFW.GLFW_PRESS) LibraryNetwork.sendToServer(new AlchemistRequest(4 + key - GLFW.GLFW_KEY_1));
        // Cancels press, repeat and release alike, though only a press sends a request; for
        // example, key 3 sends slot 4 + 2 = 6.
        callback.cancel();
    }
}

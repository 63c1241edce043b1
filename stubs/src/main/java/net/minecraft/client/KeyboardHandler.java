// Stand-in for Minecraft 1.20.1 in this project: the keyboard input: a key goes to the open screen, or else to the key mappings bound to it; Forge's InputEvent.Key follows (net.minecraft.client.KeyboardHandler).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A key event (action 1 press, 2 repeat, 0 release), as the window would send it; the stand-in host calls it. */
    public void m_90893_(long window, int key, int scancode, int action, int modifiers) {
        // The window argument is ignored here, unlike Minecraft's handler, and there are no F3 or
        // Escape key actions and no ScreenEvent key events.
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            if (action == InputConstants.PRESS || action == 2) {
                screen.m_7933_(key, scancode, modifiers);
            } else {
                screen.m_7920_(key, scancode, modifiers);
            }
        } else {
            InputConstants.Key input = key == -1 ? InputConstants.Type.SCANCODE.m_84895_(scancode) : InputConstants.Type.KEYSYM.m_84895_(key);
            if (action == 0) {
                KeyMapping.m_90837_(input, false);
            } else {
                KeyMapping.m_90837_(input, true);
                if (action == InputConstants.PRESS) {
                    KeyMapping.m_90835_(input);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scancode, action, modifiers));
    }
}

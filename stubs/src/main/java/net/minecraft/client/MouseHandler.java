// Stand-in for Minecraft 1.20.1 in this project: the mouse input: buttons and the wheel go to the open screen, or else to the key mappings and the hotbar; Forge's mouse events fire (net.minecraft.client.MouseHandler).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A button event (action 1 press, 0 release) at the GUI point; the stand-in host calls it. */
    public void press(int button, int action, int modifiers, double mouseX, double mouseY) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers))) {
            return;
        }
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            if (action == 1) {
                screen.m_6375_(mouseX, mouseY, button);
            } else {
                screen.m_6348_(mouseX, mouseY, button);
            }
        } else {
            InputConstants.Key input = InputConstants.Type.MOUSE.m_84895_(button);
            KeyMapping.m_90837_(input, action == 1);
            if (action == 1) {
                KeyMapping.m_90835_(input);
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
    }

    /** A wheel turn: the open screen takes it, or else Forge's MouseScrollingEvent and then the hotbar slot. */
    public void scroll(double delta, double mouseX, double mouseY) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_6050_(mouseX, mouseY, delta);
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, false, false, false, mouseX, mouseY))) {
            return;
        }
        // Any nonzero delta moves one hotbar slot; the game first checks spectator mode, where the
        // wheel drives the spectator menu or fly speed instead.
        if (minecraft.f_91074_ != null && delta != 0D) {
            Inventory inventory = minecraft.f_91074_.m_150109_();
            inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(delta), 9);
        }
    }
}

// Stand-in for Minecraft 1.20.1 in this project: the pause menu (net.minecraft.client.gui.screens.PauseScreen).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
    }
}

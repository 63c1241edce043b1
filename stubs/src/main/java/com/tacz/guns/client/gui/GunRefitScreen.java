// Stand-in for the TaCZ gun mod in this project: the gun refit (attachment) screen.
package com.tacz.guns.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GunRefitScreen extends Screen {
    public GunRefitScreen() {
        super(Component.m_237115_("gui.tacz.gun_refit"));
    }
}

// Stand-in for the TaCZ gun mod in this project: whether gun keys act now (in a world, no screen open).
package com.tacz.guns.util;

import net.minecraft.client.Minecraft;

public final class InputExtraCheck {
    private InputExtraCheck() {
    }

    public static boolean isInGame() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null && mc.f_91080_ == null;
    }
}

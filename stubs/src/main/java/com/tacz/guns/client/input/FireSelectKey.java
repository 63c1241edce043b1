// Stand-in for the TaCZ gun mod in this project: the fire-select key (switches the held gun's fire mode).
package com.tacz.guns.client.input;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.util.InputExtraCheck;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class FireSelectKey {
    /** True when the press switched the held gun's fire mode. */
    public static boolean onFireSelectPress() {
        if (!InputExtraCheck.isInGame()) {
            return false;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (IGun.getIGunOrNull(player.m_21205_()) == null) {
            return false;
        }
        IGunOperator operator = IGunOperator.fromLivingEntity(player);
        operator.draw(player::m_21205_);
        operator.fireSelect();
        return true;
    }
}

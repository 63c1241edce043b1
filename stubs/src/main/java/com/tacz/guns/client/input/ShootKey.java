// Stand-in for the TaCZ gun mod in this project: the shoot key (holding it keeps an automatic gun firing).
package com.tacz.guns.client.input;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.gameplay.LocalPlayerShoot;
import com.tacz.guns.util.InputExtraCheck;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public class ShootKey {
    /** Fires once more while an automatic gun is held; true when a shot was asked for. */
    public static boolean autoShoot() {
        if (!InputExtraCheck.isInGame()) {
            return false;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        ItemStack stack = player.m_21205_();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null || gun.getFireMode(stack) != FireMode.AUTO) {
            return false;
        }
        new LocalPlayerShoot(IClientPlayerGunOperator.fromLocalPlayer(player).getDataHolder(), player).shoot();
        return true;
    }
}

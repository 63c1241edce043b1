// Stand-in for the TaCZ gun mod in this project: the local player's aiming on the client.
package com.tacz.guns.client.gameplay;

import com.tacz.guns.api.item.IGun;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerAim {
    private final LocalPlayerDataHolder data;
    private final LocalPlayer player;

    public LocalPlayerAim(LocalPlayerDataHolder data, LocalPlayer player) {
        this.data = data;
        this.player = player;
    }

    public void aim(boolean isAim) {
        if (IGun.getIGunOrNull(player.m_21205_()) == null) {
            return;
        }
        data.clientIsAiming = isAim;
        data.clientAimingTimestamp = System.currentTimeMillis();
    }

    /** Aiming is all or nothing here: full while aiming a held gun. */
    public void tickAimingProgress() {
        LocalPlayerDataHolder.oldAimingProgress = data.clientAimingProgress;
        boolean gun = IGun.getIGunOrNull(player.m_21205_()) != null;
        data.clientAimingProgress = data.clientIsAiming && gun ? 1F : 0F;
    }
}

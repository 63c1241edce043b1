// Stand-in for the TaCZ gun mod in this project: the local player's trigger on the client (the shot itself is the server's).
package com.tacz.guns.client.gameplay;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public class LocalPlayerShoot {
    private final LocalPlayerDataHolder data;
    private final LocalPlayer player;

    public LocalPlayerShoot(LocalPlayerDataHolder data, LocalPlayer player) {
        this.data = data;
        this.player = player;
    }

    public ShootResult shoot() {
        ItemStack stack = player.m_21205_();
        if (IGun.getIGunOrNull(stack) == null) {
            return ShootResult.NOT_DRAW;
        }
        if (getClientShootCoolDown() > 0) {
            return ShootResult.COOL_DOWN;
        }
        IGunOperator operator = IGunOperator.fromLivingEntity(player);
        return operator.shoot(player::m_146909_, player::m_146908_,
                System.currentTimeMillis() - operator.getDataHolder().baseTimestamp, data.chargeProgress);
    }

    /** Fires with the charge held so far, then lets the charge go. */
    public ShootResult chargeShoot() {
        ShootResult result = shoot();
        data.chargeProgress = 0F;
        return result;
    }

    /** Milliseconds until the held gun may fire again. */
    public long getClientShootCoolDown() {
        ItemStack stack = player.m_21205_();
        IGun gun = IGun.getIGunOrNull(stack);
        CommonGunIndex index = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
        if (index == null) {
            return -1L;
        }
        var holder = IGunOperator.fromLivingEntity(player).getDataHolder();
        if (holder.shootTimestamp < 0) {
            return 0L;
        }
        long interval = index.getGunData().getShootInterval(player, gun.getFireMode(stack), stack);
        long since = System.currentTimeMillis() - holder.baseTimestamp - holder.shootTimestamp;
        return Math.max(0L, interval - since);
    }
}

// Stand-in for the TaCZ gun mod in this project: the local player's gun user (one per local player).
package com.tacz.guns.client.gameplay;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * One operator per local player, held weakly; draw resets the data holder, then records the gun
 * and its draw time.
 */
public final class LocalPlayerOperator implements IClientPlayerGunOperator {
    private static final Map<LocalPlayer, LocalPlayerOperator> OPERATORS = new WeakHashMap<>();

    private final LocalPlayerDataHolder data = new LocalPlayerDataHolder();

    private LocalPlayerOperator() {
    }

    public static synchronized LocalPlayerOperator of(LocalPlayer player) {
        return OPERATORS.computeIfAbsent(player, p -> new LocalPlayerOperator());
    }

    @Override
    public LocalPlayerDataHolder getDataHolder() {
        return data;
    }

    @Override
    public void draw(ItemStack gunItemStack) {
        data.reset();
        data.drawnGun = gunItemStack;
        data.clientDrawTimestamp = System.currentTimeMillis();
    }

    @Override
    public float getChargeProgress() {
        return data.chargeProgress;
    }
}

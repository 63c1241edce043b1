// Stand-in for the TaCZ gun mod in this project: the local player as a gun user on the client.
package com.tacz.guns.api.client.gameplay;

import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;
import com.tacz.guns.client.gameplay.LocalPlayerOperator;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public interface IClientPlayerGunOperator {
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        return LocalPlayerOperator.of(player);
    }

    LocalPlayerDataHolder getDataHolder();

    /** Draws the gun: the client's gun state starts over for it. */
    void draw(ItemStack gunItemStack);

    /** How far the held charge has come, in the gun's charge units (0 when not charging). */
    float getChargeProgress();
}

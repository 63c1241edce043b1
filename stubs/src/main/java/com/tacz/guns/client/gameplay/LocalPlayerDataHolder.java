// Stand-in for the TaCZ gun mod in this project: the local player's gun state on the client.
package com.tacz.guns.client.gameplay;

import net.minecraft.world.item.ItemStack;

public class LocalPlayerDataHolder {
    /** The aiming progress of the previous frame. */
    public static float oldAimingProgress;

    public ItemStack drawnGun = ItemStack.f_41583_;
    public long clientDrawTimestamp = -1L;
    public boolean clientIsAiming;
    public long clientAimingTimestamp = -1L;
    public float clientAimingProgress;
    public float chargeProgress;

    public void reset() {
        drawnGun = ItemStack.f_41583_;
        clientDrawTimestamp = -1L;
        clientIsAiming = false;
        clientAimingTimestamp = -1L;
        clientAimingProgress = 0F;
        chargeProgress = 0F;
        oldAimingProgress = 0F;
    }
}

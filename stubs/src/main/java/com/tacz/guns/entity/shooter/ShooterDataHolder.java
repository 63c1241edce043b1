// Stand-in for the TaCZ gun mod in this project: a shooter's gun state (drawn gun, reload, bolt, aim, timers).
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

public class ShooterDataHolder {
    /** The gun the shooter has drawn; null before any draw. */
    @Nullable
    public Supplier<ItemStack> currentGunItem;
    @Nullable
    public AttachmentCacheProperty cacheProperty;
    /** When the current gun was drawn; shot timestamps count from here. */
    public long baseTimestamp = System.currentTimeMillis();
    /** The last shot, counted from baseTimestamp; -1 before the first. */
    public long shootTimestamp = -1L;
    public long reloadTimestamp = -1L;
    public ReloadState.StateType reloadStateType = ReloadState.StateType.NOT_RELOADING;
    public boolean isBolting;
    public long boltTimestamp = -1L;
    public boolean isAiming;
    public float aimingProgress;
    public int shootCount;

    /** Back to the state of a shooter that has drawn nothing. */
    public void initialData() {
        currentGunItem = null;
        cacheProperty = null;
        baseTimestamp = System.currentTimeMillis();
        shootTimestamp = -1L;
        reloadTimestamp = -1L;
        reloadStateType = ReloadState.StateType.NOT_RELOADING;
        isBolting = false;
        boltTimestamp = -1L;
        isAiming = false;
        aimingProgress = 0F;
        shootCount = 0;
    }
}

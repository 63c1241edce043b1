// Stand-in for the TaCZ gun mod in this project: a shooter's aiming on the server.
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.item.IGun;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityAim {
    private final LivingEntity shooter;
    private final ShooterDataHolder data;

    public LivingEntityAim(LivingEntity shooter, ShooterDataHolder data) {
        this.shooter = shooter;
        this.data = data;
    }

    public void aim(boolean isAim) {
        data.isAiming = isAim;
        tickAimingProgress();
    }

    /** Aiming is all or nothing here: full while aiming a drawn gun with its properties worked out. */
    public void tickAimingProgress() {
        ItemStack gun = data.currentGunItem == null ? ItemStack.f_41583_ : data.currentGunItem.get();
        boolean ready = gun != null && IGun.getIGunOrNull(gun) != null && data.cacheProperty != null;
        data.aimingProgress = data.isAiming && ready ? 1F : 0F;
    }
}

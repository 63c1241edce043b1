// Stand-in for the TaCZ gun mod in this project: a living entity as a gun user.
package com.tacz.guns.api.entity;

import com.tacz.guns.entity.shooter.LivingEntityShooter;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IGunOperator {
    static IGunOperator fromLivingEntity(LivingEntity entity) {
        return LivingEntityShooter.of(entity);
    }

    ShooterDataHolder getDataHolder();

    void draw(Supplier<ItemStack> gun);

    void reload();

    void cancelReload();

    void bolt();

    void aim(boolean aim);

    void fireSelect();

    ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw, long timestamp, float chargeProgress);

    ReloadState getSynReloadState();

    /** False for a creative player, whose reload takes no ammo. */
    boolean needCheckAmmo();

    /** True every interval-th bullet; an interval below 1 makes every bullet a tracer. */
    boolean nextBulletIsTracer(int interval);
}

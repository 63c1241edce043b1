// Stand-in for the TaCZ gun mod in this project: the gun user behind every living entity (one per entity, its state in a ShooterDataHolder).
package com.tacz.guns.entity.shooter;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunReloadEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.config.common.AmmoConfig;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;

/**
 * Keeps one shooter per living entity in a weak map, each with its own ShooterDataHolder and aim
 * helper sharing that holder. draw must come first: it resets the holder and sets the gun supplier
 * that current() reads, so later calls act on that stack, or on an empty stack before any draw.
 * shoot checks the gun, reload state, bolt, ammo and shot interval in turn, posts the shoot and
 * fire events, uses a round, and spawns bullets only on the server side.
 */
public final class LivingEntityShooter implements IGunOperator {
    private static final Map<LivingEntity, LivingEntityShooter> SHOOTERS = new WeakHashMap<>();

    private final LivingEntity shooter;
    private final ShooterDataHolder data = new ShooterDataHolder();
    private final LivingEntityAim aim;
    private ReloadState reloadState = new ReloadState(ReloadState.StateType.NOT_RELOADING, -1);

    private LivingEntityShooter(LivingEntity shooter) {
        this.shooter = shooter;
        this.aim = new LivingEntityAim(shooter, data);
    }

    public static synchronized LivingEntityShooter of(LivingEntity entity) {
        return SHOOTERS.computeIfAbsent(entity, LivingEntityShooter::new);
    }

    @Override
    public ShooterDataHolder getDataHolder() {
        return data;
    }

    private LogicalSide side() {
        return shooter.m_9236_().m_5776_() ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }

    private ItemStack current() {
        ItemStack stack = data.currentGunItem == null ? null : data.currentGunItem.get();
        return stack == null ? ItemStack.f_41583_ : stack;
    }

    @Nullable
    private CommonGunIndex index(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        return gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
    }

    @Override
    public void draw(Supplier<ItemStack> gun) {
        // Drawing is instant in this stub: state resets and attachment properties are worked out
        // at once, with no put-away or draw time before the gun can be used.
        data.initialData();
        data.currentGunItem = gun;
        ItemStack stack = current();
        CommonGunIndex index = index(stack);
        if (index != null) {
            data.cacheProperty = new AttachmentCacheProperty();
            data.cacheProperty.eval(stack, index.getGunData());
        }
    }

    @Override
    public void reload() {
        ItemStack stack = current();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null || !(stack.m_41720_() instanceof AbstractGunItem item) || data.reloadStateType.isReloading()) {
            return;
        }
        if (needCheckAmmo() && !item.canReload(shooter, stack)) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new GunReloadEvent(shooter, stack, side()))) {
            return;
        }
        data.reloadTimestamp = System.currentTimeMillis();
        data.reloadStateType = gun.getCurrentAmmoCount(stack) == 0 && !gun.hasBulletInBarrel(stack)
                ? ReloadState.StateType.EMPTY_RELOAD_FEEDING : ReloadState.StateType.TACTICAL_RELOAD_FEEDING;
        if (!item.startReload(data, stack, shooter)) {
            item.interruptReload(data, stack, shooter);
        }
    }

    @Override
    public boolean needCheckAmmo() {
        return !(shooter instanceof Player player) || !player.m_7500_();
    }

    @Override
    public void cancelReload() {
        ItemStack stack = current();
        if (stack.m_41720_() instanceof AbstractGunItem item) {
            item.interruptReload(data, stack, shooter);
        } else {
            data.reloadTimestamp = -1L;
            data.reloadStateType = ReloadState.StateType.NOT_RELOADING;
        }
    }

    /** The reload state as of the shooter's last server tick. */
    @Override
    public ReloadState getSynReloadState() {
        return reloadState;
    }

    /**
     * Advances a running reload through the gun's reload tick, as TaCZ does at the end of every
     * server tick of a living entity (GunMod calls it each LivingTickEvent).
     */
    public ReloadState tickReloadState() {
        ReloadState result = new ReloadState(ReloadState.StateType.NOT_RELOADING, -1);
        if (data.reloadTimestamp == -1L) {
            return reloadState = result;
        }
        ItemStack stack = current();
        if (stack.m_41720_() instanceof AbstractGunItem item) {
            result = item.tickReload(data, stack, shooter);
        }
        data.reloadStateType = result.getStateType();
        if (!result.getStateType().isReloading()) {
            data.reloadTimestamp = -1L;
        }
        return reloadState = result;
    }

    @Override
    public void bolt() {
        ItemStack stack = current();
        CommonGunIndex index = index(stack);
        if (index == null || index.getGunData().getBolt() != Bolt.MANUAL_ACTION || data.isBolting
                || !(stack.m_41720_() instanceof AbstractGunItem item)) {
            return;
        }
        data.boltTimestamp = System.currentTimeMillis();
        data.isBolting = item.startBolt(data, stack, shooter);
    }

    private void advanceBolt(ItemStack stack) {
        if (data.isBolting && stack.m_41720_() instanceof AbstractGunItem item) {
            data.isBolting = item.tickBolt(data, stack, shooter);
        }
    }

    @Override
    public void aim(boolean isAim) {
        aim.aim(isAim);
    }

    /** Moves the gun to the next of its fire modes. */
    @Override
    public void fireSelect() {
        ItemStack stack = current();
        IGun gun = IGun.getIGunOrNull(stack);
        CommonGunIndex index = index(stack);
        if (gun == null || index == null) {
            return;
        }
        List<FireMode> modes = index.getGunData().getFireModeSet();
        if (modes.isEmpty()) {
            return;
        }
        int at = modes.indexOf(gun.getFireMode(stack));
        gun.setFireMode(stack, modes.get((at + 1) % modes.size()));
    }

    /**
     * Fires the drawn gun once: checks ammo, bolt, reload and the shot interval (timestamp counts from
     * the draw), posts GunShootEvent and GunFireEvent, uses a round and spawns the bullets.
     */
    @Override
    public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw, long timestamp, float chargeProgress) {
        ItemStack stack = current();
        IGun gun = IGun.getIGunOrNull(stack);
        CommonGunIndex index = index(stack);
        if (gun == null || index == null || !(stack.m_41720_() instanceof AbstractGunItem item)) {
            return ShootResult.NOT_DRAW;
        }
        if (data.reloadStateType.isReloading()) {
            return ShootResult.IS_RELOADING;
        }
        // In this stub a running bolt advances only when a shot is tried, not on every tick, so a
        // bolt started by bolt() stays pending until the next shoot call.
        advanceBolt(stack);
        GunData gunData = index.getGunData();
        Bolt bolt = gunData.getBolt();
        boolean barrel = gun.hasBulletInBarrel(stack);
        int ammo = gun.getCurrentAmmoCount(stack);
        if (bolt == Bolt.MANUAL_ACTION && !barrel) {
            return ammo > 0 || data.isBolting ? ShootResult.NEED_BOLT : ShootResult.NO_AMMO;
        }
        if (bolt == Bolt.OPEN_BOLT ? ammo <= 0 : !barrel && ammo <= 0) {
            return ShootResult.NO_AMMO;
        }
        long interval = gunData.getShootInterval(shooter, gun.getFireMode(stack), stack);
        if (data.shootTimestamp >= 0 && timestamp - data.shootTimestamp < interval) {
            return ShootResult.COOL_DOWN;
        }
        if (MinecraftForge.EVENT_BUS.post(new GunShootEvent(shooter, stack, side()))) {
            return ShootResult.FORGE_EVENT_CANCEL;
        }
        data.shootTimestamp = timestamp;
        if (MinecraftForge.EVENT_BUS.post(new GunFireEvent(shooter, stack, side()))) {
            return ShootResult.FORGE_EVENT_CANCEL;
        }
        useRound(gun, stack, bolt);
        if (!shooter.m_9236_().m_5776_()) {
            spawnBullets(item, gun, stack, gunData, pitch.get(), yaw.get());
        }
        return ShootResult.SUCCESS;
    }

    private void useRound(IGun gun, ItemStack stack, Bolt bolt) {
        int ammo = gun.getCurrentAmmoCount(stack);
        switch (bolt) {
            case OPEN_BOLT -> gun.setCurrentAmmoCount(stack, ammo - 1);
            case CLOSED_BOLT -> {
                if (ammo > 0) {
                    gun.setCurrentAmmoCount(stack, ammo - 1);
                } else {
                    gun.setBulletInBarrel(stack, false);
                }
            }
            case MANUAL_ACTION -> gun.setBulletInBarrel(stack, false);
        }
    }

    private void spawnBullets(AbstractGunItem item, IGun gun, ItemStack stack, GunData gunData, float pitch, float yaw) {
        BulletData bulletData = gunData.getBulletData();
        if (data.cacheProperty == null) {
            data.cacheProperty = new AttachmentCacheProperty();
            data.cacheProperty.eval(stack, gunData);
        }
        Map<InaccuracyType, Float> inaccuracies = data.cacheProperty.getCache(com.tacz.guns.api.GunProperties.INACCURACY);
        InaccuracyType stance = data.isAiming ? InaccuracyType.AIM : InaccuracyType.getInaccuracyType(shooter);
        float inaccuracy = inaccuracies == null ? 0F : inaccuracies.getOrDefault(stance, 0F);
        float speed = (float) (bulletData.getSpeed() * AmmoConfig.GLOBAL_BULLET_SPEED_MODIFIER.get() / 20D);
        int count = Math.max(1, bulletData.getBulletAmount());
        for (int i = 0; i < count; i++) {
            boolean tracer = bulletData.hasTracerAmmo() && nextBulletIsTracer(bulletData.getTracerCountInterval());
            EntityKineticBullet bullet = new EntityKineticBullet(shooter.m_9236_(), shooter, stack, gunData.getAmmoId(),
                    gun.getGunId(stack), tracer, gunData, bulletData);
            item.doBulletSpread(data, stack, shooter, bullet, i, speed, inaccuracy, pitch, yaw);
            bullet.setCameraXRot(pitch);
            bullet.setCameraYRot(yaw);
            shooter.m_9236_().m_7967_(bullet);
        }
    }

    @Override
    public boolean nextBulletIsTracer(int interval) {
        data.shootCount++;
        return interval < 1 || data.shootCount % (interval + 1) == 0;
    }
}

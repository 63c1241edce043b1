// Stand-in for the TaCZ gun mod in this project: the gun item, with its reload, bolt and spread steps.
package com.tacz.guns.api.item.gun;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.GunReloadData;
import com.tacz.guns.util.AttachmentDataUtils;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractGunItem extends Item implements IGun {
    protected AbstractGunItem(Item.Properties properties) {
        super(properties);
    }

    private Optional<GunData> data(ItemStack stack) {
        return TimelessAPI.getCommonGunIndex(getGunId(stack)).map(CommonGunIndex::getGunData);
    }

    /** A reload can start when the magazine has room; the caller has stamped the holder's reload state. */
    public boolean startReload(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter) {
        return data(stack).map(d -> getCurrentAmmoCount(stack) < AttachmentDataUtils.getAmmoCountWithAttachment(stack, d))
                .orElse(false);
    }

    /**
     * Advances the reload to now: once the feed time (empty or tactical) since holder.reloadTimestamp
     * has passed, the magazine is filled, and once the cooldown has passed the reload is over.
     */
    public ReloadState tickReload(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter) {
        GunData gunData = data(stack).orElse(null);
        ReloadState.StateType type = holder.reloadStateType;
        if (gunData == null || !type.isReloading() || holder.reloadTimestamp < 0) {
            return new ReloadState(ReloadState.StateType.NOT_RELOADING, -1);
        }
        boolean empty = type == ReloadState.StateType.EMPTY_RELOAD_FEEDING || type == ReloadState.StateType.EMPTY_RELOAD_FINISHING;
        GunReloadData reload = gunData.getReloadData();
        long feed = millis(reload.getFeed() == null ? 0 : empty ? reload.getFeed().getEmptyTime() : reload.getFeed().getTacticalTime());
        long cooldown = Math.max(feed, millis(reload.getCooldown() == null ? 0 : empty ? reload.getCooldown().getEmptyTime() : reload.getCooldown().getTacticalTime()));
        long elapsed = System.currentTimeMillis() - holder.reloadTimestamp;
        boolean feeding = type == ReloadState.StateType.EMPTY_RELOAD_FEEDING || type == ReloadState.StateType.TACTICAL_RELOAD_FEEDING;
        if (feeding && elapsed >= feed) {
            fill(stack, gunData, empty);
            type = empty ? ReloadState.StateType.EMPTY_RELOAD_FINISHING : ReloadState.StateType.TACTICAL_RELOAD_FINISHING;
        }
        if (elapsed >= cooldown) {
            return new ReloadState(ReloadState.StateType.NOT_RELOADING, -1);
        }
        return new ReloadState(type, (feeding && elapsed < feed ? feed : cooldown) - elapsed);
    }

    /** A closed-bolt gun reloaded from empty also chambers a round from the new magazine. */
    private void fill(ItemStack stack, GunData gunData, boolean empty) {
        int capacity = AttachmentDataUtils.getAmmoCountWithAttachment(stack, gunData);
        if (empty && gunData.getBolt() == Bolt.CLOSED_BOLT && !hasBulletInBarrel(stack) && capacity > 0) {
            setBulletInBarrel(stack, true);
            setCurrentAmmoCount(stack, capacity - 1);
        } else {
            setCurrentAmmoCount(stack, capacity);
        }
    }

    public void interruptReload(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter) {
        holder.reloadTimestamp = -1L;
        holder.reloadStateType = ReloadState.StateType.NOT_RELOADING;
    }

    /** A bolt can be worked when nothing is chambered and the magazine has a round. */
    public boolean startBolt(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter) {
        return !hasBulletInBarrel(stack) && getCurrentAmmoCount(stack) > 0 && data(stack).isPresent();
    }

    /** True while the bolt is still moving; when its time is up a round moves from the magazine to the barrel. */
    public boolean tickBolt(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter) {
        GunData gunData = data(stack).orElse(null);
        if (gunData == null || holder.boltTimestamp < 0) {
            return false;
        }
        if (System.currentTimeMillis() - holder.boltTimestamp < millis(gunData.getBoltActionTime())) {
            return true;
        }
        if (!hasBulletInBarrel(stack) && getCurrentAmmoCount(stack) > 0) {
            setCurrentAmmoCount(stack, getCurrentAmmoCount(stack) - 1);
            setBulletInBarrel(stack, true);
        }
        return false;
    }

    /**
     * Runs a property through the gun's modifier chain. Gunpack scripts and attachment modifiers are
     * not loaded in this stand-in, so the chain is empty and the value comes back as given.
     */
    public <T> T modifyProperty(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter, String name,
                                Class<T> type, T value) {
        return type.cast(value);
    }

    /** Sends the bullet along pitch and yaw at the speed (blocks per tick), spread by the inaccuracy. */
    public void doBulletSpread(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter, Projectile bullet,
                               int bulletCnt, float speed, float inaccuracy, float pitch, float yaw) {
        bullet.m_37251_(shooter, pitch, yaw, 0.0F, speed, inaccuracy);
    }

    private static long millis(double seconds) {
        return (long) Math.ceil(Math.max(0, seconds) * 1000D);
    }
}

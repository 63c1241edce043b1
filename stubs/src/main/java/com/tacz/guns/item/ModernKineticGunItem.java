// Stand-in for the TaCZ gun mod in this project: the one item every gun stack is made of (the gun id in its NBT picks the gun); it runs the reload tick.
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.GunReloadData;
import com.tacz.guns.util.AttachmentDataUtils;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunItem extends AbstractGunItem {
    public static final ModernKineticGunItem INSTANCE = new ModernKineticGunItem();

    public ModernKineticGunItem() {
        super(new Item.Properties().m_41487_(1));
    }

    private Optional<GunData> data(ItemStack stack) {
        return TimelessAPI.getCommonGunIndex(getGunId(stack)).map(CommonGunIndex::getGunData);
    }

    /**
     * Advances the reload to now: once the feed time (empty or tactical) since holder.reloadTimestamp
     * has passed, the magazine is filled, and once the cooldown has passed the reload is over.
     */
    @Override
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
            // The magazine is filled to capacity without taking any rounds from the shooter,
            // unlike TaCZ, where a survival player's reload draws the rounds from their ammo.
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

    private static long millis(double seconds) {
        return (long) Math.ceil(Math.max(0, seconds) * 1000D);
    }
}

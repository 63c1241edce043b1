// Stand-in for the TaCZ gun mod in this project: the gun item, with its reload, bolt and spread steps.
package com.tacz.guns.api.item.gun;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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

    /** Called every tick of a running reload; the gun's logic (ModernKineticGunItem) advances it. */
    public abstract ReloadState tickReload(ShooterDataHolder holder, ItemStack stack, LivingEntity shooter);

    /**
     * Whether a reload may start: the magazine has room and the gun is not fed from the inventory;
     * an infinite or dummy-ammo gun needs nothing more, any other needs an ammo item in the
     * shooter's inventory.
     */
    public boolean canReload(LivingEntity shooter, ItemStack gunItem) {
        GunData gunData = data(gunItem).orElse(null);
        if (gunData == null || getCurrentAmmoCount(gunItem) >= AttachmentDataUtils.getAmmoCountWithAttachment(gunItem, gunData)
                || useInventoryAmmo(gunItem)) {
            return false;
        }
        if (gunData.getReloadData().isInfinite() || useDummyAmmo(gunItem)) {
            return true;
        }
        // Any IAmmo item in a player's inventory counts here, whatever gun it fits, and only
        // players are searched. Ammo boxes are never looked at. TaCZ counts only ammo, or an ammo
        // box, that belongs to this gun, and it searches any shooter's item handler.
        if (shooter instanceof Player player) {
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                if (player.m_150109_().m_8020_(slot).m_41720_() instanceof IAmmo) {
                    return true;
                }
            }
        }
        return false;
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

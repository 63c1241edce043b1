// Stand-in for the TaCZ gun mod in this project: a gun's numbers with its attachments applied (attachments are not modelled, so the gun data's own).
package com.tacz.guns.util;

import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.world.item.ItemStack;

public final class AttachmentDataUtils {
    private AttachmentDataUtils() {
    }

    public static int getAmmoCountWithAttachment(ItemStack gunItem, GunData gunData) {
        return gunData.getAmmoAmount();
    }

    public static double getDamageWithAttachment(ItemStack gunItem, GunData gunData) {
        return gunData.getBulletData().getDamageAmount();
    }

    public static double getArmorIgnoreWithAttachment(ItemStack gunItem, GunData gunData) {
        return gunData.getBulletData().getArmorIgnore();
    }

    public static double getHeadshotMultiplier(ItemStack gunItem, GunData gunData) {
        return gunData.getBulletData().getHeadshotMultiplier();
    }
}

// Stand-in for the TaCZ gun mod in this project: builds gun stacks.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class GunItemBuilder {
    private int count = 1;
    private int ammoCount;
    private boolean ammoInBarrel;
    private ResourceLocation gunId;
    private FireMode fireMode = FireMode.UNKNOWN;

    private GunItemBuilder() {
    }

    public static GunItemBuilder create() {
        return new GunItemBuilder();
    }

    public GunItemBuilder setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    public GunItemBuilder setAmmoCount(int ammoCount) {
        this.ammoCount = Math.max(0, ammoCount);
        return this;
    }

    public GunItemBuilder setAmmoInBarrel(boolean ammoInBarrel) {
        this.ammoInBarrel = ammoInBarrel;
        return this;
    }

    public GunItemBuilder setId(ResourceLocation id) {
        this.gunId = id;
        return this;
    }

    public GunItemBuilder setFireMode(FireMode fireMode) {
        this.fireMode = fireMode;
        return this;
    }

    /** The stack, or the empty stack when the gun id is not loaded. */
    public ItemStack build() {
        if (gunId == null || TimelessAPI.getCommonGunIndex(gunId).isEmpty()) {
            return ItemStack.f_41583_;
        }
        return forceBuild();
    }

    /** The stack even for a gun id that is not loaded. */
    public ItemStack forceBuild() {
        ItemStack stack = new ItemStack(ModernKineticGunItem.INSTANCE, count);
        ModernKineticGunItem gun = ModernKineticGunItem.INSTANCE;
        if (gunId != null) {
            gun.setGunId(stack, gunId);
        }
        gun.setFireMode(stack, fireMode);
        gun.setCurrentAmmoCount(stack, ammoCount);
        gun.setBulletInBarrel(stack, ammoInBarrel);
        return stack;
    }
}

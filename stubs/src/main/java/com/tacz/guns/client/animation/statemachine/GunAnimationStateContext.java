// Stand-in for the TaCZ gun mod in this project: what a gun's animation states read (the gun stack being animated).
package com.tacz.guns.client.animation.statemachine;

import net.minecraft.world.item.ItemStack;

public class GunAnimationStateContext {
    private ItemStack currentGunItem = ItemStack.f_41583_;

    public void setCurrentGunItem(ItemStack currentGunItem) {
        this.currentGunItem = currentGunItem;
    }

    public ItemStack getCurrentGunItem() {
        return currentGunItem;
    }
}

// Stand-in for Better Combat in this project: the attack a player is about to make, and with which hand.
package net.bettercombat.api;

import net.minecraft.world.item.ItemStack;

public record AttackHand(WeaponAttributes.Attack attack, int comboCount, boolean isOffHand, WeaponAttributes attributes, ItemStack itemStack) {
    /** The share of the attack spent winding up (0..1). */
    public double upswingRate() {
        return Math.max(0.0D, Math.min(1.0D, attack.upswing()));
    }
}

/*
 * Returns the f_22283_ attribute value that GamblerWeapons computes for a player and weapon stack.
 * When m_41619_ is true it returns 0, which hitsPerSecond turns into no spin pulses.
 */
package net.mcreator.akashiclibrary.reaper;

import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ReaperHoldAttributes {
    public static double finalAttackSpeed(Player player, ItemStack weapon) {
        if (weapon.m_41619_()) return 0.0D;
        return GamblerWeapons.attribute(player, weapon, Attributes.f_22283_);
    }

    private ReaperHoldAttributes() {
    }
}

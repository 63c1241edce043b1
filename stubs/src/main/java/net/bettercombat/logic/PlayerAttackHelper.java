// Stand-in for Better Combat in this project: attack timing helpers.
package net.bettercombat.logic;

import net.minecraft.world.entity.player.Player;

public final class PlayerAttackHelper {
    private PlayerAttackHelper() {
    }

    /** The ticks between full-strength attacks with the held weapon, never below one tick. */
    public static float getAttackCooldownTicksCapped(Player player) {
        return Math.max(1.0F, player.m_36333_());
    }
}

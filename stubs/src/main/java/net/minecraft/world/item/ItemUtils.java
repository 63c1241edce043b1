// Stand-in for Minecraft 1.20.1 in this project: item helpers.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {
    }

    /**
     * Filling a container (a bottle with dragon's breath, ...): in creative the filled stack is given unless
     * the player has one, and the held stack stays; otherwise one held item is used up and the filled stack
     * replaces it or goes into the inventory (or the world).
     */
    public static ItemStack m_41813_(ItemStack held, Player player, ItemStack filled) {
        boolean creative = player.m_150110_().f_35937_;
        if (creative) {
            if (!holds(player, filled)) player.m_150109_().m_36054_(filled);
            return held;
        }
        held.m_41774_(1);
        if (held.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return held;
    }

    private static boolean holds(Player player, ItemStack stack) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (ItemStack.m_150942_(player.m_150109_().m_8020_(i), stack)) return true;
        }
        return false;
    }
}

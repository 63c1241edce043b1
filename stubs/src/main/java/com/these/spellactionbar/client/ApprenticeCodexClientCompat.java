// Stand-in for Spell Actionbar in this project: its link to the codex addon, telling it which slot's spell block targeting follows.
package com.these.spellactionbar.client;

import net.minecraft.world.entity.player.Player;

public final class ApprenticeCodexClientCompat {
    private static int blockTargetSlot = -1;

    private ApprenticeCodexClientCompat() {
    }

    /** Block targeting follows the spell in this slot from now on. */
    public static void syncBlockTargetForSlot(Player player, int slot) {
        blockTargetSlot = slot;
    }

    public static int blockTargetSlot() {
        return blockTargetSlot;
    }
}

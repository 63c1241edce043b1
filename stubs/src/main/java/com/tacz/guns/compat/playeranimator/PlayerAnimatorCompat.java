// Stand-in for the TaCZ gun mod in this project: its bridge to the player-animation mod, present when that mod is loaded.
package com.tacz.guns.compat.playeranimator;

import net.minecraftforge.fml.ModList;

public final class PlayerAnimatorCompat {
    private PlayerAnimatorCompat() {
    }

    public static boolean isInstalled() {
        return ModList.get().isLoaded("playeranimator");
    }
}

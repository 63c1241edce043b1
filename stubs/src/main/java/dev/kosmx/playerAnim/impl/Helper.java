// Stand-in for playerAnimator in this project: whether limbs can bend (needs the bendy-lib mod).
package dev.kosmx.playerAnim.impl;

import net.minecraftforge.fml.ModList;

public final class Helper {
    private Helper() {
    }

    public static boolean isBendEnabled() {
        return ModList.get().isLoaded("bendylib");
    }
}

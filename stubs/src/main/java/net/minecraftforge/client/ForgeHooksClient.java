// Stand-in for Forge 47 in this project: Forge's client hooks the code calls (net.minecraftforge.client.ForgeHooksClient).
package net.minecraftforge.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

public final class ForgeHooksClient {
    private ForgeHooksClient() {
    }

    /** Posts ClientPlayerNetworkEvent.LoggingOut for the player that leaves. */
    public static void firePlayerLogout(MultiPlayerGameMode gameMode, LocalPlayer player) {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player,
                player != null && player.f_108617_ != null ? player.f_108617_.m_104910_() : null));
    }
}

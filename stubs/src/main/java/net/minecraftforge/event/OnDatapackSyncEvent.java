// Stand-in for Forge 47 in this project: data packs are sent to one player (on join) or to all (after a reload, player null).
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.eventbus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final ServerPlayer player;

    /**
     * playerList is dropped here; Forge keeps it for getPlayerList().
     */
    public OnDatapackSyncEvent(PlayerList playerList, ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: ServerPlayerGameMode (how a server player breaks blocks).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() {
        return gameModeForPlayer;
    }

    /** Breaks the block as the player, dropping it unless the player is in creative mode; false when there is nothing to break. */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        if (level.m_8055_(pos).m_60795_()) {
            return false;
        }
        return level.m_46961_(pos, !player.m_150110_().f_35937_);
    }
}

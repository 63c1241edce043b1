// Stand-in for Minecraft 1.20.1 in this project: ServerChunkCache (here only what it sends to the players that see an entity).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The chunk at the chunk coordinates if it is loaded, else null. */
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        BlockPos corner = new BlockPos(chunkX << 4, 0, chunkZ << 4);
        return level.m_46805_(corner) ? level.m_46745_(corner) : null;
    }

    /** Sends the packet to every player of the level other than the entity itself. */
    public void m_8445_(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : level.m_6907_()) {
            if (player != entity && player.f_8906_ != null) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }
}

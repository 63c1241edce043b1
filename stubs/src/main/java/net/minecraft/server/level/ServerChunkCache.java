// Stand-in for Minecraft 1.20.1 in this project: ServerChunkCache (here only what it sends to the players that see an entity
// or a block: the level's entities and block changes follow to each player of the level, tick by tick).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    private final Map<Entity, Tracked> tracked = new LinkedHashMap<>();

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
        // Here every player of the level gets the packet; Minecraft sends it only to the players
        // tracking the entity.
        for (ServerPlayer player : level.m_6907_()) {
            if (player != entity && player.f_8906_ != null) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }

    /** A block changed: its state is sent to the players with the level's next update. */
    public void m_8450_(BlockPos pos) {
        synchronized (changedBlocks) {
            // Minecraft batches changes per chunk section; here each position later gets its own
            // block update packet.
            changedBlocks.add(pos.m_7949_());
        }
    }

    /**
     * One tick, here only what the level's players are sent: the changed blocks, then the entities
     * (each player aside from itself). An entity a player does not see yet is spawned for him with
     * its synced values; one gone from the level (or from a player gone from it) is removed; each
     * one seen follows with its position and rotation, its motion and its changed synced values.
     */
    public void m_201698_(BooleanSupplier hasTimeLeft, boolean tickChunks) {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : level.m_6907_()) {
            if (player.f_8906_ != null && player.m_9236_() == level && !player.m_213877_()) players.add(player);
        }
        List<BlockPos> blocks;
        synchronized (changedBlocks) {
            blocks = new ArrayList<>(changedBlocks);
            changedBlocks.clear();
        }
        for (BlockPos pos : blocks) {
            for (ServerPlayer player : players) player.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(pos, level.m_8055_(pos)));
        }
        Set<Entity> live = new LinkedHashSet<>();
        level.m_142646_().m_142273_().forEach(live::add);
        for (Iterator<Map.Entry<Entity, Tracked>> it = tracked.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Entity, Tracked> entry = it.next();
            if (!live.contains(entry.getKey())) {
                for (ServerPlayer player : entry.getValue().seenBy) unpair(entry.getKey(), player);
                it.remove();
            }
        }
        // Here every entity is paired with every player of the level, at any distance; Minecraft
        // pairs them only within view distance and the entity type's tracking range.
        for (Entity entity : live) {
            Tracked t = tracked.computeIfAbsent(entity, e -> new Tracked());
            List<SynchedEntityData.DataValue<?>> changed = entity.m_20088_().m_135378_();
            for (Iterator<ServerPlayer> it = t.seenBy.iterator(); it.hasNext();) {
                ServerPlayer player = it.next();
                if (!players.contains(player)) {
                    it.remove();
                    unpair(entity, player);
                }
            }
            List<ServerPlayer> fresh = new ArrayList<>();
            for (ServerPlayer player : players) {
                if (player != entity && !t.seenBy.contains(player)) fresh.add(player);
            }
            if (changed != null) {
                for (ServerPlayer player : t.seenBy) player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(entity.m_19879_(), changed));
            }
            for (ServerPlayer player : fresh) {
                t.seenBy.add(player);
                // Minecraft's pairing also sends equipment, attributes and passengers; here only
                // the spawn packet, the non-default synced values and the motion and position
                // below are sent.
                player.f_8906_.m_9829_(entity.m_5654_());
                List<SynchedEntityData.DataValue<?>> values = entity.m_20088_().m_252804_();
                if (values != null) player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(entity.m_19879_(), values));
                entity.m_6457_(player);
            }
            boolean moved = !entity.m_20182_().equals(t.position) || entity.m_146908_() != t.yRot || entity.m_146909_() != t.xRot;
            boolean pushed = !entity.m_20184_().equals(t.motion);
            for (ServerPlayer player : t.seenBy) {
                // A full teleport goes out on each tick the entity moved or turned; Minecraft
                // sends relative moves at the type's update interval, and a teleport only for
                // large moves or after a long gap.
                if (moved || fresh.contains(player)) player.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(entity));
                if (pushed || fresh.contains(player)) player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(entity));
            }
            t.position = entity.m_20182_();
            t.yRot = entity.m_146908_();
            t.xRot = entity.m_146909_();
            t.motion = entity.m_20184_();
        }
    }

    private static void unpair(Entity entity, ServerPlayer player) {
        entity.m_6452_(player);
        if (player.f_8906_ != null) player.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(entity.m_19879_()));
    }

    /** What the players seeing an entity were last sent of it. */
    private static final class Tracked {
        final Set<ServerPlayer> seenBy = new LinkedHashSet<>();
        Vec3 position;
        float yRot;
        float xRot;
        Vec3 motion;
    }
}

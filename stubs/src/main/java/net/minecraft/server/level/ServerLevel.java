// Stand-in for Minecraft 1.20.1 in this project: ServerLevel (a level on the server: its players, ticking, time, spawn and saved data).
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    /**
     * Fixed at (0, 64, 0), whereas the game reads the shared spawn from the level's saved data,
     * where commands can change it.
     */
    private final BlockPos spawn = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        File data = server.m_129843_(LevelResource.f_78182_).resolve(dimension == Level.f_46428_ ? "data"
                : "dimensions/" + dimension.m_135782_().m_135827_() + "/" + dimension.m_135782_().m_135815_() + "/data").toFile();
        this.dataStorage = new DimensionDataStorage(data);
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public BlockPos m_220360_() {
        return spawn;
    }

    /** The entity with the UUID in this level, or null. */
    public Entity m_8791_(UUID id) {
        return m_142646_().m_142694_(id);
    }

    public Iterable<Entity> m_8583_() {
        return m_142646_().m_142273_();
    }

    /** Particles are drawn by clients only, and nothing is drawn here; returns how many players would have been sent them. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        return players.size();
    }

    /** As m_8767_, for one player only; true when the player is in this level. */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T type, boolean force, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return player.m_9236_() == this;
    }

    /** The world seed. */
    public long m_7328_() {
        return server.m_129910_().m_246337_().m_245499_();
    }

    /** A player may change blocks inside the world border (a singleplayer world has no spawn protection). */
    public boolean m_7966_(net.minecraft.world.entity.player.Player player, BlockPos pos) {
        return m_6857_().m_61937_(pos);
    }

    /** Puts a state at a position (as Level does); a change for clients (flag 2) is sent to the players at the end of the tick. */
    @Override
    public boolean m_7731_(BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        boolean changed = super.m_7731_(pos, state, flags);
        if (changed && (flags & 2) != 0) {
            chunkSource.m_8450_(pos);
        }
        return changed;
    }

    /** Block-breaking cracks are drawn by clients only; nothing is drawn here. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    /** A player joins this level. */
    public void m_8834_(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
        m_7967_(player);
    }

    /** A player leaves this level at once (the level forgets it now, not at its next look at its entities). */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        players.remove(player);
        player.m_142687_(reason);
        m_142646_().m_142273_();
    }

    /** Sets the time of day (the clock that day and night follow). */
    public void m_8615_(long time) {
        dayTime = time;
    }

    /**
     * One server tick: time moves on, every entity not riding another ticks (riders tick with their
     * vehicle), then the block entities; then the players are sent what changed.
     */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
        // Always advances, unlike the game, which moves the time of day only while the
        // doDaylightCycle game rule is on; weather, sleeping and block ticks are not run here
        // either.
        dayTime++;
        List<Entity> entities = new ArrayList<>();
        m_8583_().forEach(entities::add);
        for (Entity entity : entities) {
            if (entity.m_213877_() || entity.m_20159_()) {
                continue;
            }
            tickEntity(entity);
        }
        m_46463_();
        chunkSource.m_201698_(hasTimeLeft, true);
    }

    private void tickEntity(Entity entity) {
        entity.m_146867_();
        entity.m_8119_();
        // Only direct passengers are ticked; the game recurses, so a passenger's own passengers
        // tick too, which here they do not.
        for (Entity passenger : entity.m_20197_()) {
            if (!passenger.m_213877_() && passenger.m_20202_() == entity) {
                passenger.m_146867_();
                passenger.m_6083_();
            }
        }
    }
}

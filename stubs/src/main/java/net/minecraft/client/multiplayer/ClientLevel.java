// Stand-in for Minecraft 1.20.1 in this project: the level as the client holds it (net.minecraft.client.multiplayer.ClientLevel).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;

    /** Made by the stand-in host for the client's copy of a level. */
    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.connection = connection;
    }

    /** The registries the server sent at login: in singleplayer, the integrated server's. */
    @Override
    public RegistryAccess m_9598_() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.m_206579_() : super.m_9598_();
    }

    /**
     * One client tick of the level: its clock advances by a tick (as the client's own level tick
     * does between the server's time updates), then each entity not removed counts the tick and
     * ticks.
     */
    public void m_104804_() {
        gameTime++;
        List<Entity> entities = new ArrayList<>();
        m_104735_().forEach(entities::add);
        // Before each entity's tick, the game stores its old position and rotation, and after the
        // tick it ticks the entity's passengers; neither happens here.
        for (Entity entity : entities) {
            if (!entity.m_213877_() && !entity.m_20159_()) {
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
    }

    /** Particles are made by the client's particle engine. */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // The game goes through the level renderer, which drops particles far from the camera and
        // thins them by the particle setting.
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xd, yd, zd);
    }

    /** A sound heard only here: handed to the sound manager (nothing is heard). */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, m_213780_(), x, y, z));
    }

    /** The players in the level as the client sees them. */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : m_104735_()) {
            if (entity instanceof AbstractClientPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** The sky colour seen from a place: the clear-day blue, dimmed by the time of day. */
    public Vec3 m_171660_(Vec3 position, float partialTick) {
        double day = (m_46468_() + partialTick) / 24000D - 0.25D;
        day -= Math.floor(day);
        float angle = (float) ((day * 2D + (0.5D - Math.cos(day * Math.PI) / 2D)) / 3D);
        float light = Mth.m_14036_(Mth.m_14089_(angle * ((float) Math.PI * 2F)) * 2F + 0.5F, 0F, 1F);
        // Position and weather are ignored here, while the game blends the biome sky colours and
        // darkens the sky for rain and thunder.
        return new Vec3(0.47D * light, 0.65D * light, 1D * light);
    }

    /** The entities the client draws: every entity of the level. */
    public Iterable<Entity> m_104735_() {
        return m_142646_().m_142273_();
    }
}

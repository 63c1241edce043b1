// Stand-in for Minecraft 1.20.1 in this project: PlayerList (the server's online players; joining, respawning, leaving and their save files).
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.standin.StandInLink;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer m_7873_() {
        return server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        return playersByUUID.get(id);
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * A player joins: the saved state (player data file) is loaded, the connection gets a listener,
     * the player enters its level and Forge's PlayerLoggedInEvent is posted.
     */
    public void m_11261_(Connection connection, ServerPlayer player) {
        if (server.m_236731_() == null) {
            // The integrated server's first player is the one whose game it is.
            server.m_236740_(player.m_36316_());
        }
        // Saved state comes only from playerdata/<uuid>.dat in this stub, unlike Minecraft, which
        // gives the singleplayer owner the player tag kept in level.dat when there is one.
        CompoundTag saved = m_11224_(player);
        ServerLevel level = server.m_129783_();
        if (saved != null && saved.m_128425_("Dimension", 8)) {
            ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("Dimension"));
            ServerLevel savedLevel = id == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
            if (savedLevel != null) {
                level = savedLevel;
            }
        }
        player.setLevel(level);
        new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
        level.m_8834_(player);
        player.m_143429_();
        m_11289_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A player leaves: Forge's PlayerLoggedOutEvent is posted, the player is saved and leaves its level and the list. */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        m_6765_(player);
        player.m_8127_();
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.m_9231_();
        players.remove(player);
        if (playersByUUID.get(player.m_20148_()) == player) {
            playersByUUID.remove(player.m_20148_());
        }
    }

    /**
     * A player respawns (after death, or back from the End when keepEverything): a new server player at
     * the world spawn takes the old one's place, connection and entity id; Forge keeps its persisted
     * data and posts the Clone event, then the respawn event.
     */
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        players.remove(player);
        player.m_284548_().m_143261_(player, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, player.m_36316_());
        fresh.f_8906_ = player.f_8906_;
        fresh.f_8906_.f_9743_ = fresh;
        fresh.m_20234_(player.m_19879_());
        if (StandInLink.player() == player) {
            StandInLink.bind(fresh);
        }
        // Only Forge's PlayerPersisted tag moves to the new player in this stub, unlike Minecraft,
        // whose respawn also copies the old player's state into the new one, all of it when
        // keepEverything is true.
        if (player.getPersistentData().m_128441_("PlayerPersisted")) {
            fresh.getPersistentData().m_128365_("PlayerPersisted", player.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, !keepEverything));
        level.m_8834_(fresh);
        players.add(fresh);
        playersByUUID.put(fresh.m_20148_(), fresh);
        fresh.m_143429_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }

    /** Tells the player's client which commands it may run. */
    public void m_11289_(ServerPlayer player) {
        server.m_129892_().m_82095_(player);
    }

    public void m_11302_() {
        for (ServerPlayer player : players) {
            m_6765_(player);
        }
    }

    private File file(ServerPlayer player) {
        return server.m_129843_(LevelResource.f_78176_).resolve(player.m_20148_() + ".dat").toFile();
    }

    public CompoundTag m_11224_(ServerPlayer player) {
        File file = file(player);
        if (!file.isFile()) {
            return null;
        }
        try {
            CompoundTag tag = NbtIo.m_128937_(file);
            player.m_20258_(tag);
            return tag;
        } catch (IOException e) {
            // A read failure throws in this stub, unlike Minecraft, which logs a warning and goes
            // on without saved data.
            throw new IllegalStateException("Failed to load player data for " + player.m_36316_().getName(), e);
        }
    }

    /** Writes the player's state to playerdata/<uuid>.dat (through a temporary file). */
    protected void m_6765_(ServerPlayer player) {
        // Only the NBT file is written in this stub, unlike Minecraft, which also saves the
        // player's statistics and advancements, keeps the previous file as .dat_old, and logs a
        // write failure rather than throwing.
        CompoundTag tag = player.m_20240_(new CompoundTag());
        tag.m_128359_("Dimension", player.m_284548_().m_46472_().m_135782_().toString());
        File file = file(player);
        try {
            Path dir = file.getParentFile().toPath();
            Files.createDirectories(dir);
            Path temp = Files.createTempFile(dir, player.m_20148_() + "-", ".dat");
            try (OutputStream out = Files.newOutputStream(temp)) {
                NbtIo.m_128947_(tag, out);
            }
            Files.move(temp, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to save player data for " + player.m_36316_().getName(), e);
        }
    }
}

// Stand-in for Forge 47 in this project: packet targets (which clients receive a packet).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.standin.StandInLink;

/**
 * Only PLAYER and TRACKING_ENTITY exist here; Forge also has ALL, SERVER, DIMENSION, NEAR and
 * others.
 */
public class PacketDistributor<T> {
    /** The one given player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    /** The players that see the entity: the client's player when it is another entity in the same level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity -> {
        ServerPlayer player = StandInLink.player();
        return player != null && player != entity && player.m_9236_() == entity.m_9236_() ? List.of(player) : List.of();
    });

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        // The input is read again on each reachesClient call; Forge reads it once, inside with.
        return new PacketTarget(() -> players.apply(input.get()));
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** Whether this process's client is among the receivers (with no player bound, the one client is). */
        public boolean reachesClient() {
            ServerPlayer bound = StandInLink.player();
            return bound == null || players.get().contains(bound);
        }
    }
}

// Stand-in for Forge 47 in this project: the context a packet handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static class Context {
        private final NetworkDirection direction;
        private final Connection connection;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, Connection connection, ServerPlayer sender) {
            this.direction = direction;
            this.connection = connection;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public Connection getNetworkManager() {
            return connection;
        }

        /** The sending player for a serverbound packet, null for a clientbound one. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Marks the packet handled; in one process nothing waits on the mark. */
        public void setPacketHandled(boolean handled) {
        }

        /** Handlers run on the receiving side's thread already, so the work runs now; work that throws is logged, as the game's task queue does. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Error executing task on {}", direction.getReceptionSide(), e);
                CompletableFuture<Void> failed = new CompletableFuture<>();
                failed.completeExceptionally(e);
                return failed;
            }
        }
    }
}

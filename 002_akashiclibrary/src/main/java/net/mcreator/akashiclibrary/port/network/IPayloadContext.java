/*
 * Wraps Forge's network event context to expose the packet's direction, the acting player and
 * deferred main-thread work. enqueueWork consults the connection and the player, so queued work
 * stays tied to the connection and player that received the packet.
 */
package net.mcreator.akashiclibrary.port.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public final class IPayloadContext {
    private final NetworkEvent.Context context;

    IPayloadContext(NetworkEvent.Context context) {
        this.context = context;
    }

    /**
     * A packet received on the server side reports SERVERBOUND, and anything else reports
     * CLIENTBOUND.
     */
    public PacketFlow flow() {
        return context.getDirection().getReceptionSide().isServer()
                ? PacketFlow.SERVERBOUND
                : PacketFlow.CLIENTBOUND;
    }

    /**
     * On the client this is whatever LibraryNetwork.clientPlayer supplies, which is null unless
     * that supplier is replaced.
     */
    public Player player() {
        return flow() == PacketFlow.SERVERBOUND
                ? context.getSender()
                : LibraryNetwork.clientPlayer.get();
    }

    public Connection connection() {
        return context.getNetworkManager();
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Captured now and compared again when the work runs.
        PacketListener listener = connection().m_129538_();
        // Skip the work if the connection's listener changed or the player is gone
        return context.enqueueWork(() -> {
            if (connection().m_129538_() == listener && player() != null && !player().m_213877_())
                work.run();
        });
    }
}

// Stand-in for Forge 47 in this project: the in-process link between the integrated server and the
// client: which server player the client plays, the two connections, and how work reaches each side.
package net.minecraftforge.standin;

import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;

public final class StandInLink {
    private static volatile ServerPlayer player;
    /** Received by the server (serverbound) and by the client (clientbound). */
    private static final Connection SERVER_CONNECTION = new Connection(PacketFlow.SERVERBOUND);
    private static final Connection CLIENT_CONNECTION = new Connection(PacketFlow.CLIENTBOUND);
    private static volatile Consumer<Runnable> toServer = Runnable::run;
    private static volatile Consumer<Runnable> toClient = Runnable::run;

    private StandInLink() {
    }

    /** The server player whose client is this process's client (null until bound). */
    public static ServerPlayer player() {
        return player;
    }

    public static void bind(ServerPlayer serverPlayer) {
        player = serverPlayer;
    }

    public static Connection serverConnection() {
        return SERVER_CONNECTION;
    }

    public static Connection clientConnection() {
        return CLIENT_CONNECTION;
    }

    /** How work reaches each side; without a host both run at once on the calling thread. */
    public static void route(Consumer<Runnable> server, Consumer<Runnable> client) {
        toServer = server;
        toClient = client;
    }

    public static void toServer(Runnable work) {
        toServer.accept(work);
    }

    public static void toClient(Runnable work) {
        toClient.accept(work);
    }
}

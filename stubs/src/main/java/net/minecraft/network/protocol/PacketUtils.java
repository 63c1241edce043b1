// Stand-in for Minecraft 1.20.1 in this project: PacketUtils (packets are handled on the server thread).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerLevel;

public class PacketUtils {
    /** Off the server thread the packet is handed to the server and handling stops here (by the exception). */
    public static <T extends PacketListener> void m_131359_(Packet<T> packet, T listener, ServerLevel level) throws RunningOnDifferentThreadException {
        MinecraftServer server = level.m_7654_();
        if (!server.m_18695_()) {
            // Uses execute; Minecraft's executeIfPossible drops the task once the server has
            // stopped.
            server.execute(() -> {
                if (listener.m_6198_()) {
                    packet.m_5797_(listener);
                }
            });
            throw RunningOnDifferentThreadException.f_136017_;
        }
    }
}

// Stand-in for Minecraft 1.20.1 in this project: Connection (one end of the in-process link between server and client).
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraftforge.standin.StandInLink;

public class Connection {
    private final PacketFlow receiving;
    private volatile PacketListener packetListener;
    private volatile boolean connected = true;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    public PacketListener m_129538_() {
        return packetListener;
    }

    public void m_129505_(PacketListener listener) {
        this.packetListener = listener;
    }

    public boolean m_129536_() {
        return connected;
    }

    public void m_129507_(Component reason) {
        connected = false;
    }

    /**
     * Sends the packet to the other end: it is handled there by that end's listener, on that side
     * (as the stand-in link routes work).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_129512_(Packet<?> packet) {
        // Minecraft encodes the packet and writes it to a netty channel; here the same packet
        // object is handed to the other end's listener without being serialized.
        if (!connected) {
            return;
        }
        boolean toClient = receiving == PacketFlow.SERVERBOUND;
        Connection other = toClient ? StandInLink.clientConnection() : StandInLink.serverConnection();
        Runnable delivery = () -> {
            PacketListener listener = other.m_129538_();
            if (other.m_129536_() && listener != null) {
                ((Packet) packet).m_5797_(listener);
            }
        };
        if (toClient) {
            StandInLink.toClient(delivery);
        } else {
            StandInLink.toServer(delivery);
        }
    }
}

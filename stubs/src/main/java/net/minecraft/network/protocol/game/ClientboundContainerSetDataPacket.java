// Stand-in for Minecraft 1.20.1 in this project: ClientboundContainerSetDataPacket (one synced int of an open menu for the client).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundContainerSetDataPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final int id;
    private final int value;

    public ClientboundContainerSetDataPacket(int containerId, int id, int value) {
        this.containerId = containerId;
        this.id = id;
        this.value = value;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7257_(this);
    }

    public int m_131968_() {
        return containerId;
    }

    public int m_131971_() {
        return id;
    }

    public int m_131972_() {
        return value;
    }
}

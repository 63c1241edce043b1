// Stand-in for Minecraft 1.20.1 in this project: ClientboundContainerClosePacket (the server closed the player's open menu).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundContainerClosePacket implements Packet<ClientGamePacketListener> {
    private final int containerId;

    public ClientboundContainerClosePacket(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7776_(this);
    }
}

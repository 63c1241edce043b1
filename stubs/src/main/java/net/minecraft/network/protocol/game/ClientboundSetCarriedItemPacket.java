// Stand-in for Minecraft 1.20.1 in this project: ClientboundSetCarriedItemPacket (sets the client's selected hotbar slot).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetCarriedItemPacket implements Packet<ClientGamePacketListener> {
    private final int slot;

    public ClientboundSetCarriedItemPacket(int slot) {
        this.slot = slot;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5612_(this);
    }

    public int m_142772_() {
        return slot;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: ServerboundSetCarriedItemPacket (the client picks a hotbar slot; the stand-in client sends none).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class ServerboundSetCarriedItemPacket implements Packet<ServerGamePacketListener> {
    private final int slot;

    protected ServerboundSetCarriedItemPacket(int slot) {
        this.slot = slot;
    }

    public int m_134498_() {
        return slot;
    }
}

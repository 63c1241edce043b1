// Stand-in for Minecraft 1.20.1 in this project: ClientboundRemoveEntitiesPacket (entities the client no longer sees).
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    private final IntList ids;

    public ClientboundRemoveEntitiesPacket(int... ids) {
        this.ids = new IntArrayList(ids);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_182047_(this);
    }

    public IntList m_182730_() {
        return ids;
    }
}

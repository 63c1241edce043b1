// Stand-in for Minecraft 1.20.1 in this project: ClientboundCustomPayloadPacket (bytes on a mod's channel, for the client).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public class ClientboundCustomPayloadPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    /**
     * Minecraft's constructor rejects payloads over its size limit; this stub takes any.
     */
    public ClientboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        this.identifier = identifier;
        this.data = data;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7413_(this);
    }

    public ResourceLocation m_132042_() {
        return identifier;
    }

    public FriendlyByteBuf m_132045_() {
        return data;
    }
}

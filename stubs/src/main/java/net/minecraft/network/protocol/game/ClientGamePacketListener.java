// Stand-in for Minecraft 1.20.1 in this project: ClientGamePacketListener (the client's side of a play connection: what each clientbound packet does there).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Only these fourteen handlers; Minecraft's listener declares one for every clientbound play
 * packet.
 */
public interface ClientGamePacketListener extends PacketListener {
    void m_6771_(ClientboundAddEntityPacket packet);

    void m_5612_(ClientboundSetCarriedItemPacket packet);

    void m_5587_(ClientboundSetEntityMotionPacket packet);

    void m_6435_(ClientboundTeleportEntityPacket packet);

    void m_5735_(ClientboundContainerSetSlotPacket packet);

    void m_6837_(ClientboundContainerSetContentPacket packet);

    void m_7257_(ClientboundContainerSetDataPacket packet);

    void m_7413_(ClientboundCustomPayloadPacket packet);

    void m_213990_(ClientboundSystemChatPacket packet);

    void m_6455_(ClientboundSetEntityDataPacket packet);

    void m_182047_(ClientboundRemoveEntitiesPacket packet);

    void m_6773_(ClientboundBlockUpdatePacket packet);

    void m_7776_(ClientboundContainerClosePacket packet);

    void m_5682_(ClientboundPlayerPositionPacket packet);
}

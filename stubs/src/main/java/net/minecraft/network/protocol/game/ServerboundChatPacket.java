// Stand-in for Minecraft 1.20.1 in this project: ServerboundChatPacket (a serverbound packet type; the stand-in client sends none, so only the type is here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class ServerboundChatPacket implements Packet<ServerGamePacketListener> {
}

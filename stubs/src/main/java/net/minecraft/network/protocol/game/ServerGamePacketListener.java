// Stand-in for Minecraft 1.20.1 in this project: ServerGamePacketListener (the server's side of a play connection).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Minecraft's declares every serverbound handler.
 */
public interface ServerGamePacketListener extends PacketListener {
}

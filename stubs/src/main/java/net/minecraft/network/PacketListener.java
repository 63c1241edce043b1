// Stand-in for Minecraft 1.20.1 in this project: PacketListener (the side that handles a connection's packets).
package net.minecraft.network;

public interface PacketListener {
    boolean m_6198_();
}

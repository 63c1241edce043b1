// Stand-in for Minecraft 1.20.1 in this project: Packet (a message handled by the receiving side's listener).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    /**
     * No write method, unlike Minecraft.
     */
    void m_5797_(T listener);
}

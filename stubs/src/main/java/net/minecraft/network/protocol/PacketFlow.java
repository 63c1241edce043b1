// Stand-in for Minecraft 1.20.1 in this project: PacketFlow (which way packets travel).
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND
}

// Stand-in for Minecraft 1.20.1 in this project: ServerboundMovePlayerPacket (the client's player position and rotation; the stand-in client sends none).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class ServerboundMovePlayerPacket implements Packet<ServerGamePacketListener> {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final float yRot;
    protected final float xRot;
    protected final boolean hasPos;
    protected final boolean hasRot;

    /**
     * Minecraft's constructor also takes an on-ground flag before the two has flags; none is kept
     * here.
     */
    protected ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean hasPos, boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    /** The x sent, or the given one when the packet carries no position. */
    public double m_134129_(double current) {
        return hasPos ? x : current;
    }

    public double m_134140_(double current) {
        return hasPos ? y : current;
    }

    public double m_134146_(double current) {
        return hasPos ? z : current;
    }

    /** The yaw sent, or the given one when the packet carries no rotation. */
    public float m_134131_(float current) {
        return hasRot ? yRot : current;
    }

    public float m_134142_(float current) {
        return hasRot ? xRot : current;
    }
}

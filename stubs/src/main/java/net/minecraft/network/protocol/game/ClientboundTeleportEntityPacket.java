// Stand-in for Minecraft 1.20.1 in this project: ClientboundTeleportEntityPacket (an entity's position and rotation for the client).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundTeleportEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final byte yRot;
    private final byte xRot;

    /**
     * Minecraft's packet also records whether the entity is on the ground; this stub drops that.
     */
    public ClientboundTeleportEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yRot = (byte) (int) (entity.m_146908_() * 256.0F / 360.0F);
        this.xRot = (byte) (int) (entity.m_146909_() * 256.0F / 360.0F);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6435_(this);
    }

    public int m_133545_() {
        return id;
    }

    public double m_133539_() {
        return x;
    }

    public double m_133540_() {
        return y;
    }

    public double m_133541_() {
        return z;
    }

    /** The yaw in 1/256ths of a turn. */
    public byte m_133542_() {
        return yRot;
    }

    /** The pitch in 1/256ths of a turn. */
    public byte m_133543_() {
        return xRot;
    }
}

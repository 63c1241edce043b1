// Stand-in for Minecraft 1.20.1 in this project: ClientboundPlayerPositionPacket (where the server put the client's own player).
package net.minecraft.network.protocol.game;

import java.util.Set;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.RelativeMovement;

public class ClientboundPlayerPositionPacket implements Packet<ClientGamePacketListener> {
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;
    private final float xRot;
    private final Set<RelativeMovement> relativeArguments;
    /**
     * Minecraft exposes this teleport id through a getter; this stub keeps it with no accessor.
     */
    private final int id;

    /** The position and rotation, each axis in relative added to the client's own; id is the teleport's number. */
    public ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relativeArguments, int id) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.relativeArguments = relativeArguments;
        this.id = id;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5682_(this);
    }

    public double m_132818_() {
        return x;
    }

    public double m_132821_() {
        return y;
    }

    public double m_132822_() {
        return z;
    }

    public float m_132823_() {
        return yRot;
    }

    public float m_132824_() {
        return xRot;
    }

    public Set<RelativeMovement> m_132826_() {
        return relativeArguments;
    }
}

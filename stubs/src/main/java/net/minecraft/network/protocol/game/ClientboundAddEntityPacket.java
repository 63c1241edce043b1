// Stand-in for Minecraft 1.20.1 in this project: ClientboundAddEntityPacket (an entity appears for the client).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x;
    private final double y;
    private final double z;

    /**
     * Only id, UUID, type and position are kept; Minecraft's packet also carries rotations, head
     * yaw, extra data and velocity.
     */
    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.type = entity.m_6095_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_6771_(this);
    }

    public int m_131496_() {
        return id;
    }

    public UUID m_131499_() {
        return uuid;
    }

    public EntityType<?> m_131508_() {
        return type;
    }

    public double m_131500_() {
        return x;
    }

    public double m_131501_() {
        return y;
    }

    public double m_131502_() {
        return z;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: ClientboundSetEntityMotionPacket (an entity's motion for the client).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final int xa;
    private final int ya;
    private final int za;

    /** The motion in 1/8000ths of a block per tick, each axis clamped to 3.9, as Minecraft sends it. */
    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.id = entity.m_19879_();
        Vec3 motion = entity.m_20184_();
        this.xa = (int) (Mth.m_14008_(motion.f_82479_, -3.9D, 3.9D) * 8000.0D);
        this.ya = (int) (Mth.m_14008_(motion.f_82480_, -3.9D, 3.9D) * 8000.0D);
        this.za = (int) (Mth.m_14008_(motion.f_82481_, -3.9D, 3.9D) * 8000.0D);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5587_(this);
    }

    public int m_133192_() {
        return id;
    }

    public int m_133196_() {
        return xa;
    }

    public int m_133197_() {
        return ya;
    }

    public int m_133198_() {
        return za;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: ServerGamePacketListenerImpl (the server's end of a player's connection).
package net.minecraft.server.network;

import java.util.Collections;
import java.util.Set;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public final Connection f_9742_;
    public ServerPlayer f_9743_;
    private final MinecraftServer f_9745_;
    /** The number of the last teleport sent to the client. */
    private int awaitingTeleport;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9745_ = server;
        this.f_9742_ = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
        connection.m_129505_(this);
    }

    public void m_9829_(Packet<?> packet) {
        f_9742_.m_129512_(packet);
    }

    /** Closes the connection; the player leaves the server. */
    public void m_9942_(Component reason) {
        f_9742_.m_129507_(reason);
        if (f_9745_.m_6846_().m_11259_(f_9743_.m_20148_()) == f_9743_) {
            f_9745_.m_6846_().m_11286_(f_9743_);
        }
    }

    @Override
    public boolean m_6198_() {
        return f_9742_.m_129536_();
    }

    /** Puts the player at the position and rotation, and tells its client. */
    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        m_9780_(x, y, z, yaw, pitch, Collections.emptySet());
    }

    /**
     * Puts the player at the position and rotation, and sends its client where: each axis in relative
     * as the change from where the player was, the others as they are.
     */
    public void m_9780_(double x, double y, double z, float yaw, float pitch, Set<RelativeMovement> relative) {
        double fromX = relative.contains(RelativeMovement.X) ? f_9743_.m_20185_() : 0.0D;
        double fromY = relative.contains(RelativeMovement.Y) ? f_9743_.m_20186_() : 0.0D;
        double fromZ = relative.contains(RelativeMovement.Z) ? f_9743_.m_20189_() : 0.0D;
        float fromYaw = relative.contains(RelativeMovement.Y_ROT) ? f_9743_.m_146908_() : 0.0F;
        float fromPitch = relative.contains(RelativeMovement.X_ROT) ? f_9743_.m_146909_() : 0.0F;
        // The game also records this position and tick as awaited until the client confirms; the
        // stub keeps no pending position, so nothing waits for that confirmation.
        if (++awaitingTeleport == Integer.MAX_VALUE) {
            awaitingTeleport = 0;
        }
        f_9743_.m_7678_(x, y, z, yaw, pitch);
        m_9829_(new ClientboundPlayerPositionPacket(x - fromX, y - fromY, z - fromZ, yaw - fromYaw, pitch - fromPitch, relative, awaitingTeleport));
    }
}

// Stand-in for Minecraft 1.20.1 in this project: ServerGamePacketListenerImpl (the server's end of a player's connection).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public final Connection f_9742_;
    public ServerPlayer f_9743_;
    private final MinecraftServer f_9745_;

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

    /** Puts the player at the position and rotation (the client's player follows the server one here). */
    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        f_9743_.m_7678_(x, y, z, yaw, pitch);
    }
}

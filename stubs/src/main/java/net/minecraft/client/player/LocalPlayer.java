// Stand-in for Minecraft 1.20.1 in this project: the player this client controls, with its movement input (sneaking with the sneak key) and connection (net.minecraft.client.player.LocalPlayer).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.StandInLink;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;
    public Input f_108618_;
    protected int f_108613_;
    protected final Minecraft f_108619_;
    private boolean wasShiftKeyDown;

    /** Made by the stand-in host for the client's player. */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.m_105144_());
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
        // As at login: the movement input is read from the client's key mappings.
        this.f_108618_ = new KeyboardInput(minecraft.f_91066_);
    }

    /** Sneaking is the sneak key, as the movement input has it. */
    @Override
    public boolean m_6144_() {
        return f_108618_ != null && f_108618_.f_108573_;
    }

    /** A tick; then a change of the sneak key is sent to the server player (the player command), which sneaks as told. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        boolean shift = m_6144_();
        // Only the sneak state reaches the server player here. Minecraft's tick also sends
        // position, rotation and sprint state.
        if (shift != wasShiftKeyDown) {
            wasShiftKeyDown = shift;
            StandInLink.toServer(() -> {
                ServerPlayer server = StandInLink.player();
                if (server != null) {
                    server.m_20260_(shift);
                }
            });
        }
    }

    /** Shows a message above the hotbar or in the chat. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            f_108619_.f_91065_.m_93063_(message, false);
        } else {
            f_108619_.f_91065_.m_93076_().m_93785_(message);
        }
    }

    /** Closes the open menu on both sides: the server player's through the link, then this one's. */
    @Override
    public void m_6915_() {
        StandInLink.toServer(() -> {
            ServerPlayer server = StandInLink.player();
            if (server != null) {
                server.m_9230_();
            }
        });
        m_108763_();
    }

    public void m_108763_() {
        this.f_36096_.m_6877_(this);
        this.f_36096_ = this.f_36095_;
        f_108619_.m_91152_(null);
    }
}

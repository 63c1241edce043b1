// Stand-in for Minecraft 1.20.1 in this project: ClientboundSystemChatPacket (a system message for the client's chat or action bar).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSystemChatPacket implements Packet<ClientGamePacketListener> {
    private final Component content;
    private final boolean overlay;

    public ClientboundSystemChatPacket(Component content, boolean overlay) {
        this.content = content;
        this.overlay = overlay;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_213990_(this);
    }

    public Component f_237849_() {
        return content;
    }

    /** Shown above the hotbar instead of in the chat. */
    public boolean f_240374_() {
        return overlay;
    }
}

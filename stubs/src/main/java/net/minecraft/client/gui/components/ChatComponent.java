// Stand-in for Minecraft 1.20.1 in this project: the chat: the messages the client received, newest last; each is also written to standard output, as the game logs chat (net.minecraft.client.gui.components.ChatComponent).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void m_93785_(Component message) {
        // Kept without the game's cap of one hundred.
        messages.add(message);
        System.out.println("[CHAT] " + message.getString());
    }
}

// Stand-in for Minecraft 1.20.1 in this project: CommandSource (who receives a command's feedback).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component message);

    boolean m_6999_();

    boolean m_7028_();
}

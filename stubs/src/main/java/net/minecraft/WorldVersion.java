// Stand-in for Minecraft 1.20.1 in this project: WorldVersion (the game version's numbers).
package net.minecraft;

import net.minecraft.server.packs.PackType;

public interface WorldVersion {
    int m_264084_(PackType type);
}

// Stand-in for Minecraft 1.20.1 in this project: SharedConstants (the game version).
package net.minecraft;

public class SharedConstants {
    /** 1.20.1: pack format 15 for resource packs and data packs alike. */
    private static final WorldVersion CURRENT = type -> 15;

    public static WorldVersion m_183709_() {
        return CURRENT;
    }
}

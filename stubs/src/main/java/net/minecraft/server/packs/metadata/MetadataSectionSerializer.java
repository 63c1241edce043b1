// Stand-in for Minecraft 1.20.1 in this project: MetadataSectionSerializer (reads one named section of pack.mcmeta).
package net.minecraft.server.packs.metadata;

public interface MetadataSectionSerializer<T> {
    /**
     * The game's interface also parses the section from JSON; this stub only names it.
     */
    String m_7991_();
}

// Stand-in for Minecraft 1.20.1 in this project: ServerAdvancementManager (the advancements the data packs define; none are loaded here).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** The advancement, or null when no data pack defines it. */
    public Advancement m_136041_(ResourceLocation id) {
        // Always null here, since the map is never filled; Minecraft loads advancements from data
        // packs.
        return advancements.get(id);
    }
}

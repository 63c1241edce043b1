// Stand-in for Minecraft 1.20.1 in this project: PlayerAdvancements (one player's advancement progress).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement advancement) {
        // New progress is empty here; Minecraft first fills it with the advancement's criteria and
        // requirements.
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress());
    }
}

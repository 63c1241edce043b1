// Stand-in for Minecraft 1.20.1 in this project: the boss bars the client shows, by id (net.minecraft.client.gui.components.BossHealthOverlay).
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;

public class BossHealthOverlay {
    private final Minecraft minecraft;
    private final Map<UUID, Object> events = new LinkedHashMap<>();

    public BossHealthOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_93703_() {
        events.clear();
    }
}

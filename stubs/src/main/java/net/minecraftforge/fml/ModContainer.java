// Stand-in for Forge 47 in this project: one loaded mod with its id and its mod event bus.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class ModContainer {
    private static final Map<String, ModContainer> BY_ID = new ConcurrentHashMap<>();
    private final String modId;
    private final IEventBus eventBus;

    private ModContainer(String modId) {
        this.modId = modId;
        this.eventBus = new EventBus(modId);
    }

    /** The container of the mod with this id, made on first use. */
    public static ModContainer byId(String modId) {
        return BY_ID.computeIfAbsent(modId, ModContainer::new);
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }
}

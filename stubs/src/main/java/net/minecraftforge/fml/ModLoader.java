// Stand-in for Forge 47 in this project: the loaded mods in load order, and posting an event to every mod's bus.
package net.minecraftforge.fml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.Event;

public final class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();
    private final List<ModContainer> mods = new CopyOnWriteArrayList<>();

    private ModLoader() {
    }

    public static ModLoader get() {
        return INSTANCE;
    }

    /** Called by the stand-in loader for each mod it constructs, in order. */
    public void addMod(ModContainer container) {
        if (!mods.contains(container)) mods.add(container);
    }

    public List<ModContainer> getMods() {
        return List.copyOf(mods);
    }

    public void postEvent(Event event) {
        for (ModContainer mod : mods) mod.getEventBus().post(event);
    }
}

// Stand-in for Forge 47 in this project: mod-bus event that registers client resource reload listeners (net.minecraftforge.client.event.RegisterClientReloadListenersEvent).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener reloadListener) {
        // Listeners only go into this list, which nothing reads, while Forge hands them to the
        // client resource manager.
        listeners.add(reloadListener);
    }
}

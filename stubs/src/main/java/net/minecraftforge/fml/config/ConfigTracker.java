// Stand-in for Forge 47 in this project: loads the registered config files of one type and tells their mods.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    private ConfigTracker() {
    }

    public void track(ModConfig config) {
        configs.add(config);
    }

    /**
     * Nothing watches the file here, so Reloading is never posted; Forge posts it when a loaded
     * config file changes on disk.
     */
    public void loadConfigs(ModConfig.Type type, Path folder) {
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            config.load(folder);
            ModContainer.byId(config.getModId()).getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            ModContainer.byId(config.getModId()).getEventBus().post(new ModConfigEvent.Unloading(config));
            config.unload();
        }
    }
}

// Stand-in for Forge 47 in this project: the mod files found before loading; answers as ModList does.
package net.minecraftforge.fml.loading;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public final class LoadingModList {
    static final LoadingModList INSTANCE = new LoadingModList();

    private LoadingModList() {
    }

    public ModFileInfo getModFileById(String modId) {
        return ModList.get().isLoaded(modId) ? new ModFileInfo(modId) : null;
    }
}

// Stand-in for Forge 47 in this project: a mod file seen while loading (known by its mod id).
package net.minecraftforge.fml.loading.moddiscovery;

public final class ModFileInfo {
    private final String modId;

    public ModFileInfo(String modId) {
        this.modId = modId;
    }

    public String modId() {
        return modId;
    }
}

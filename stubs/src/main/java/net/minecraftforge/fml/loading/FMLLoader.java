// Stand-in for Forge 47 in this project: the early loader's view of the mod list.
package net.minecraftforge.fml.loading;

public final class FMLLoader {
    private FMLLoader() {
    }

    public static LoadingModList getLoadingModList() {
        return LoadingModList.INSTANCE;
    }
}

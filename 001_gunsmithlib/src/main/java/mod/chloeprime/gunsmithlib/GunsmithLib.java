package mod.chloeprime.gunsmithlib;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Its event subscribers are the {@link Mod.EventBusSubscriber} classes of
 * this mod, which the loader registers by itself.
 */
@Mod(GunsmithLib.MOD_ID)
public class GunsmithLib {
    public static final String MOD_ID = "gunsmithlib";

    public GunsmithLib() {
    }

    /**
     * An id in this mod's namespace, e.g. {@code loc("charge_progress")} is
     * {@code gunsmithlib:charge_progress}.
     */
    public static ResourceLocation loc(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}

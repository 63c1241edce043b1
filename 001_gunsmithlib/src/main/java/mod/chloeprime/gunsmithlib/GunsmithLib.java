/*
 * Sets up the mod's network channel and registers its one packet, the airburst fuse pick, when the
 * loader constructs the mod. loc builds ids in the mod's namespace, and the channel's own name is
 * built the same way.
 */
package mod.chloeprime.gunsmithlib;

import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.AirburstData;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's entry point. Its event subscribers are the {@link Mod.EventBusSubscriber} classes of
 * this mod, which the loader registers by itself.
 */
@Mod(GunsmithLib.MOD_ID)
public class GunsmithLib {
    public static final String MOD_ID = "gunsmithlib";
    /**
     * Both sides accept only this exact version string, so a client and a server with different
     * values refuse each other's channel.
     */
    private static final String PROTOCOL = "1";
    /**
     * The mod's packets: the airburst fuse picked on the client goes to the server.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(loc("main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public GunsmithLib() {
        // Id 0 is this channel's only message, and both sides register it with the same id.
        CHANNEL.registerMessage(0, AirburstData.Select.class, AirburstData.Select::encode, AirburstData.Select::new, AirburstData.Select::handle);
    }

    /**
     * An id in this mod's namespace, e.g. {@code loc("charge_progress")} is
     * {@code gunsmithlib:charge_progress}.
     */
    public static ResourceLocation loc(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}

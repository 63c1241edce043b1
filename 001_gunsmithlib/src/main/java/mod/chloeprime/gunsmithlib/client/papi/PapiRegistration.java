/*
 * Client-only mod-bus subscriber that puts ChargeProgressPapi into PapiRegistry under its NAME
 * during client setup, so lookups by that name work from then on.
 */
package mod.chloeprime.gunsmithlib.client.papi;

import mod.chloeprime.gunsmithlib.GunsmithLib;
import mod.chloeprime.gunsmithlib.client.papi.framework.PapiRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registers this mod's placeholders once the client is set up.
 */
@Mod.EventBusSubscriber(modid = GunsmithLib.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PapiRegistration {
    private PapiRegistration() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // A second call would just replace the entry, since register overwrites by name.
        PapiRegistry.register(ChargeProgressPapi.NAME, ChargeProgressPapi.INSTANCE);
    }
}

/*
 * Registers a particle provider for the alchemist cloud type, and only when Alex's Caves is
 * loaded, since the particle extends that mod's mushroom cloud. The x velocity argument carries
 * the cloud scale.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import net.mcreator.akashiclibrary.alchemist.AlchemistCloudParticles;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
    modid = "akashic_library",
    value = Dist.CLIENT,
    bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AlchemistCloudProvider {
    @SubscribeEvent
    public static void register(RegisterParticleProvidersEvent e) {
        if (ModList.get().isLoaded("alexscaves")) {
            e.registerSpecial(
                AlchemistCloudParticles.TYPE.get(),
                (type, level, x, y, z, dx, dy, dz) ->
                    new AlchemistCloudParticle(level, x, y, z, (float) Math.max(0.5D, dx == 0D ? 1D : dx)));
        }
    }

    private AlchemistCloudProvider() {}
}

/*
 * Registers attribute sets for the Valkyrie crossbow and solar orb entity types when the mod bus
 * fires EntityAttributeCreationEvent.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ValkyrieAttributes {
    /**
     * Calls m_22265_ on each entity class's static attributes() builder and stores the result
     * under its registered type.
     */
    @SubscribeEvent public static void create(EntityAttributeCreationEvent event) {
        event.put(LibraryContentEntityRegistry.VALKYRIE_CROSSBOW.get(), ValkyrieCrossbow.attributes().m_22265_());
        event.put(LibraryContentEntityRegistry.SOLAR_ORB.get(), SolarOrbEntity.attributes().m_22265_());
    }
}

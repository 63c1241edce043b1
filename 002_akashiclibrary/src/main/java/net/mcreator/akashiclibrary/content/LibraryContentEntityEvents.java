/*
 * Fills in the attribute maps for this mod's entity types when the mod event bus fires
 * EntityAttributeCreationEvent. Each type from LibraryContentEntityRegistry is paired with its
 * class's static attributes() builder, and that builder is turned into the finished supplier the
 * game reads when an instance spawns. Both handlers listen to the same event and put distinct
 * types, so the order they run in does not matter. The raw EntityType cast satisfies put's generic
 * signature for each registry object.
 */
package net.mcreator.akashiclibrary.content;

import net.mcreator.akashiclibrary.boss.celestial.CelestialEntity;
import net.mcreator.akashiclibrary.boss.chupacabra.ChupacabraEntity;
import net.mcreator.akashiclibrary.boss.coffin.CoffinBearerEntity;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyEntity;
import net.mcreator.akashiclibrary.boss.geyser.GeyserSalamanderEntity;
import net.mcreator.akashiclibrary.boss.jack.CandyGhostEntity;
import net.mcreator.akashiclibrary.boss.jack.JackReaperEntity;
import net.mcreator.akashiclibrary.boss.mokele.MokeleEntity;
import net.mcreator.akashiclibrary.boss.mothman.MothmanEntity;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabEntity;
import net.mcreator.akashiclibrary.boss.support.BossSupportEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LibraryContentEntityEvents {
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent e) {
        // A type left out of these handlers has no attribute map at spawn, so each new mob type
        // needs a line here.
        e.put((EntityType) LibraryContentEntityRegistry.CUSTOM_MONSTER.get(), LibraryCustomMonsterEntity.attributes().m_22265_());
    }

    @SubscribeEvent
    public static void geyserAttributes(EntityAttributeCreationEvent e) {
        // Handles every boss-side type besides CUSTOM_MONSTER; the method name does not limit it
        // to the salamander.
        e.put((EntityType) LibraryContentEntityRegistry.VEILED_CELESTIAL.get(), CelestialEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.COFFIN_BEARER.get(), CoffinBearerEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.CANDY_GHOST.get(), CandyGhostEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.JACK_REAPER.get(), JackReaperEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.DEVOURER.get(), DevourerEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.MOTHMAN.get(), MothmanEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.MOKELE.get(), MokeleEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.CHUPACABRA.get(), ChupacabraEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.AZURE_PREDATOR.get(), DragonflyEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.GEYSER_SALAMANDER.get(), GeyserSalamanderEntity.attributes().m_22265_());
        e.put((EntityType) LibraryContentEntityRegistry.SALT_CRAB.get(), SaltCrabEntity.attributes().m_22265_());
        // BOSS_SUPPORT uses the MISC category in the registry but still gets an attribute map here
        // like the monsters.
        e.put((EntityType) LibraryContentEntityRegistry.BOSS_SUPPORT.get(), BossSupportEntity.attributes().m_22265_());
    }
}

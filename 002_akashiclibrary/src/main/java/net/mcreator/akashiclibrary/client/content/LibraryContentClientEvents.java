/*
 * Binds the library's entity types to their client renderers when Forge fires the renderer
 * registration event. ValkyrieQueenRenderer and SunSpiritRenderer register themselves through
 * their own static helpers. Every other line pairs one entity type with a renderer constructor
 * reference. Most types are read from LibraryContentEntityRegistry at event time, and two are
 * vanilla EntityType constants. Nothing here renders; the event stores each factory and builds
 * renderers later.
 */
package net.mcreator.akashiclibrary.client.content;

import net.mcreator.akashiclibrary.client.boss.BossSupportRenderers;
import net.mcreator.akashiclibrary.client.boss.CandyArrowRenderer;
import net.mcreator.akashiclibrary.client.boss.CandyGhostRenderer;
import net.mcreator.akashiclibrary.client.boss.CelestialRenderer;
import net.mcreator.akashiclibrary.client.boss.ChupacabraRenderer;
import net.mcreator.akashiclibrary.client.boss.CoffinBearerRenderer;
import net.mcreator.akashiclibrary.client.boss.CrawlingWitherRenderer;
import net.mcreator.akashiclibrary.client.boss.DevourerRenderer;
import net.mcreator.akashiclibrary.client.boss.DragonflyRenderer;
import net.mcreator.akashiclibrary.client.boss.GeyserSalamanderRenderer;
import net.mcreator.akashiclibrary.client.boss.JackReaperRenderer;
import net.mcreator.akashiclibrary.client.boss.MokeleRenderer;
import net.mcreator.akashiclibrary.client.boss.MothmanRenderer;
import net.mcreator.akashiclibrary.client.boss.SaltCrabRenderer;
import net.mcreator.akashiclibrary.client.boss.SliderBoulderRenderer;
import net.mcreator.akashiclibrary.client.boss.SovereignDragonRenderer;
import net.mcreator.akashiclibrary.client.boss.SunSpiritRenderer;
import net.mcreator.akashiclibrary.client.boss.SunSpiritVisuals;
import net.mcreator.akashiclibrary.client.boss.ValkyrieLightRenderer;
import net.mcreator.akashiclibrary.client.boss.ValkyrieQueenRenderer;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renderer registration is a mod-bus event, so bus MOD is required. Dist.CLIENT keeps this class
 * from being subscribed on a dedicated server, where the renderer classes cannot load.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class LibraryContentClientEvents {
	/**
	 * Runs once while the client sets up entity rendering. Entity types must already be
	 * registered, because every registry entry is resolved with get() inside this method.
	 */
	@SubscribeEvent
	public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
		// These two renderers receive the event itself. Whatever types they bind is decided inside
		// their register methods rather than listed here.
		ValkyrieQueenRenderer.register(e);
		SunSpiritRenderer.register(e);
		// This targets a vanilla EntityType rather than a library one, so CrawlingWitherRenderer
		// is bound to an existing game type. The same holds for SovereignDragonRenderer further
		// down.
		e.registerEntityRenderer(EntityType.f_20496_, CrawlingWitherRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.VEILED_CELESTIAL.get(), CelestialRenderer::new);
		// Companion projectiles use nested renderer classes of their boss's renderer, such as
		// Bolt, Orb, Projectile and Crossbow, so each entity type still gets its own factory.
		e.registerEntityRenderer(LibraryContentEntityRegistry.CELESTIAL_BOLT.get(), CelestialRenderer.Bolt::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.SOLAR_ORB.get(), SunSpiritVisuals.Orb::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.SOLAR_PROJECTILE.get(), SunSpiritVisuals.Projectile::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.VALKYRIE_CROSSBOW.get(), ValkyrieLightRenderer.Crossbow::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.VALKYRIE_LIGHT_BOLT.get(), ValkyrieLightRenderer.Bolt::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.SLIDER_BOULDER.get(), SliderBoulderRenderer::new);
		e.registerEntityRenderer(EntityType.f_20565_, SovereignDragonRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.COFFIN_BEARER.get(), CoffinBearerRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.CANDY_ARROW.get(), CandyArrowRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.CANDY_GHOST.get(), CandyGhostRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.JACK_REAPER.get(), JackReaperRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.JACK_BOMB.get(), JackReaperRenderer.Bomb::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.DEVOURER.get(), DevourerRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.DEVOURER_BOLT.get(), DevourerRenderer.Bolt::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.MOTHMAN.get(), MothmanRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.MOKELE.get(), MokeleRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.CHUPACABRA.get(), ChupacabraRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.AZURE_PREDATOR.get(), DragonflyRenderer::new);
		// LibraryCustomMonsterRenderer lives in this package, which is why it has no import.
		e.registerEntityRenderer(LibraryContentEntityRegistry.CUSTOM_MONSTER.get(), LibraryCustomMonsterRenderer::new);
		
		e.registerEntityRenderer(LibraryContentEntityRegistry.GEYSER_SALAMANDER.get(), GeyserSalamanderRenderer::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.SALT_CRAB.get(), SaltCrabRenderer::new);
		// The support node and its shot use two nested classes of BossSupportRenderers.
		e.registerEntityRenderer(LibraryContentEntityRegistry.BOSS_SUPPORT.get(), BossSupportRenderers.Node::new);
		e.registerEntityRenderer(LibraryContentEntityRegistry.BOSS_SUPPORT_SHOT.get(), BossSupportRenderers.Shot::new);
	}
}

/*
 * Creates the mech and shell entity types through a deferred register and, on the mod event bus,
 * gives the game the attribute set the mech type needs. Both handles are lazy: their suppliers run
 * only when the entity registry is filled, and get() works only after that, which the attribute
 * event relies on.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity types of the engineer's mech: the mech body (transformation form and rideable mech) and
 * the Nucleeper artillery shell. ENTITIES is added to the mod bus by AkashicLibraryMod.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SteamMechRegistry {
	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.f_256939_, "akashic_library");
	/** About the size of a 2.9-block walker; the transport forms set their own boxes each tick. */
	public static final RegistryObject<EntityType<SteamMechEntity>> STEAM = ENTITIES.register("steam_mech",
		() -> EntityType.Builder.<SteamMechEntity>m_20704_(SteamMechEntity::new, MobCategory.MISC).m_20699_(1.4F, 2.9F)
			.m_20702_(10).m_20717_(1).m_20719_().m_20712_("akashic_library:steam_mech"));
	/**
	 * The shell uses the same builder settings as the mech but a 0.5 by 0.5 box, and both sit in
	 * the MISC category, which natural spawning does not draw from.
	 */
	public static final RegistryObject<EntityType<NucleeperArtillery.Shell>> NUCLEEPER_SHELL = ENTITIES.register("nucleeper_shell",
		() -> EntityType.Builder.<NucleeperArtillery.Shell>m_20704_(NucleeperArtillery.Shell::new, MobCategory.MISC).m_20699_(0.5F, 0.5F)
			.m_20702_(10).m_20717_(1).m_20719_().m_20712_("akashic_library:nucleeper_shell"));

	private SteamMechRegistry() {}

	/** The mech is a mob, so its type needs the attributes SteamMechEntity.attributes() builds. */
	@SubscribeEvent
	public static void attributes(EntityAttributeCreationEvent event) {
		// Only the mech type is given attributes here; the shell gets none.
		event.put(STEAM.get(), SteamMechEntity.attributes().m_22265_());
	}
}

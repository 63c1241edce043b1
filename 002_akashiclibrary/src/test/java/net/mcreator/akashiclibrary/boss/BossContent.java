/*
 * Registers the boss content once per run, as the mod's constructor would. The entity registry and
 * the altar are attached to the mod's event bus, and the registry events are posted. Entity
 * attributes are built only after that.
 */
package net.mcreator.akashiclibrary.boss;

import java.util.List;

import net.mcreator.akashiclibrary.boss.altar.BossAltarRegistry;
import net.mcreator.akashiclibrary.content.LibraryContentEntityEvents;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.RegistryManager;

/** Test setup: the boss entity types, their attributes and the altar, as the mod's constructor registers them. */
public final class BossContent {
	private BossContent() {}

	public static synchronized void register() {
		// A present DEVOURER means an earlier call already registered everything; synchronized
		// keeps two callers from both passing this check.
		if (LibraryContentEntityRegistry.DEVOURER.isPresent())
			return;
		// Without the mod class loaded, do its part on its own bus.
		ModContainer mod = ModContainer.byId("akashic_library");
		ModLoader.get().addMod(mod);
		IEventBus bus = mod.getEventBus();
		LibraryContentEntityRegistry.REGISTRY.register(bus);
		BossAltarRegistry.register(bus);
		bus.register(LibraryContentEntityEvents.class);
		// The events are posted only after both registers above, and attributes are modified once
		// the entity types exist.
		RegistryManager.postRegisterEvents(List.of(bus));
		ForgeHooks.modifyAttributes();
	}
}

/*
 * Registers an extra server data pack at the top of the pack order, but only when the
 * dungeons_arise mod is loaded. Its resources come from an EmptyPackResources built with the
 * metadata below.
 */
package net.mcreator.akashiclibrary.integration;

import net.mcreator.akashiclibrary.port.EmptyPackResources;
import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LibraryWdaFrequencyPack {
	private LibraryWdaFrequencyPack() {
	}

	@SubscribeEvent
	public static void addPack(AddPackFindersEvent event) {
		// Client resource scans get no pack, and neither does a setup without dungeons_arise.
		if (event.getPackType() != PackType.SERVER_DATA || !ModList.get().isLoaded("dungeons_arise")) {
			return;
		}
		PackMetadataSection metadata = new PackMetadataSection(Component.m_237113_("WDA frequency compatibility"),
				SharedConstants.m_183709_().m_264084_(PackType.SERVER_DATA));
		Pack pack = Pack.m_245429_("akashic_library/wda_frequency", Component.m_237113_("Akashic Library - WDA Frequency"),
				true, id -> new EmptyPackResources(id, metadata), PackType.SERVER_DATA, Pack.Position.TOP, PackSource.f_10528_);
		// The pack is offered to the repository only if the factory call returned one.
		if (pack != null) {
			event.addRepositorySource(consumer -> consumer.accept(pack));
		}
	}
}

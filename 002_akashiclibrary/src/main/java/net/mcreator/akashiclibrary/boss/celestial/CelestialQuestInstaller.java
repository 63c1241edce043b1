/*
 * On common setup, copies a bundled FTB Quests chapter into the config directory, but only when
 * both ftbquests and apotheosis are loaded.
 */
package net.mcreator.akashiclibrary.boss.celestial;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public final class CelestialQuestInstaller {
	@SubscribeEvent
	public static void setup(FMLCommonSetupEvent event) {
		if (!ModList.get().isLoaded("ftbquests") || !ModList.get().isLoaded("apotheosis")) return;
		Path path = FMLPaths.CONFIGDIR.get().resolve("ftbquests/quests/chapters/akashic_celestial.snbt");
		// An existing chapter file is never overwritten, so edits made to it survive restarts.
		if (Files.exists(path)) return;
		try (InputStream in = CelestialQuestInstaller.class.getResourceAsStream("/progression/quests/akashic_celestial.snbt")) {
			Files.createDirectories(path.getParent());
			Files.copy(in, path);
		} catch (Exception e) {
			// Any failure, including a missing bundled resource, stops setup with an
			// IllegalStateException.
			throw new IllegalStateException("Could not install Celestial quest", e);
		}
	}
}

/*
 * Client-only setup hook that connects LibraryNetwork to the local player once client setup fires.
 * Until then, clientbound work has no player to run against.
 */
package net.mcreator.akashiclibrary.port.network;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client side only: gives clientbound packets their player. Until client setup has run,
 * LibraryNetwork.clientPlayer yields null and every clientbound enqueueWork is dropped.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class LibraryNetworkClient {
	private LibraryNetworkClient() {
	}

	/**
	 * The supplier is read at each packet, so it follows the local player across respawns and
	 * world changes, and gives null while no world is loaded.
	 */
	@SubscribeEvent
	public static void clientSetup(FMLClientSetupEvent event) {
		// The lambda reads the player field each time it runs, rather than capturing today's
		// player, so the result can change or become null later.
		LibraryNetwork.clientPlayer = () -> Minecraft.m_91087_().f_91074_;
	}
}

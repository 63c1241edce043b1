/*
 * Registers the codex key and polls it every client tick. Each queued press sends one open request
 * to the server, but only while a player exists and no screen is open. The key mapping itself is
 * registered on the mod event bus, while the tick handler runs on the game event bus.
 */
package net.mcreator.akashiclibrary.client.library;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.akashiclibrary.network.LibraryOpenMenuPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/** The codex key (default K): each press in game asks the server to open the collection codex. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class LibraryKeyClient {
	/**
	 * In-game conflict context; defaults to K under the mod's own key category.
	 */
	public static final KeyMapping CODEX = new KeyMapping("key.akashic_library.library_codex", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_K, "key.categories.akashic_library");

	private LibraryKeyClient() {
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		// Polls once per tick, at the end phase only.
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		// Each call to m_90859_ uses up one queued press, so several presses in one tick send
		// several requests. A press made while a screen is open is still used up but sends
		// nothing.
		while (CODEX.m_90859_())
			if (minecraft.f_91074_ != null && minecraft.f_91080_ == null)
				PacketDistributor.sendToServer(new LibraryOpenMenuPayload(false));
	}

	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void keys(RegisterKeyMappingsEvent event) {
			// The key must be registered through this event, or it does not show in the controls
			// menu.
			event.register(CODEX);
		}

		private Registration() {
		}
	}
}

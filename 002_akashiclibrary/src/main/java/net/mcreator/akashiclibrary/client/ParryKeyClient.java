/*
 * Binds a parry key and, once per client tick, turns each press into a parry request to the server
 * plus the local guard pose. The nested Registration class registers the PARRY mapping on the mod
 * bus, while the tick handler on the game bus reads that same mapping.
 */
package net.mcreator.akashiclibrary.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.akashiclibrary.combat.StandaloneParryRequest;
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

/** The parry key (default V): each press asks the server to open the parry window and raises the guard pose. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class ParryKeyClient {
	public static final KeyMapping PARRY = new KeyMapping("key.akashic_library.parry", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_V, "key.category.akashic_library.combat");

	private ParryKeyClient() {
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		// Each call consumes one queued click, so the loop drains every press since the last tick.
		// A press made with no player or with a screen open is still consumed, so it is dropped
		// and not kept for later.
		while (PARRY.m_90859_()) {
			if (minecraft.f_91074_ == null || minecraft.f_91080_ != null)
				continue;
			PacketDistributor.sendToServer(new StandaloneParryRequest());
			// The guard pose starts at once on the client, without waiting for any reply.
			ParrySkeletalAnimation.start(minecraft.f_91074_);
		}
	}

	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void keys(RegisterKeyMappingsEvent event) {
			event.register(PARRY);
		}

		private Registration() {
		}
	}
}

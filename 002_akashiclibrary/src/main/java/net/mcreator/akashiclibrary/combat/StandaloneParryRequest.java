/*
 * Defines the empty packet the client sends when the parry key is pressed. The codec writes and
 * reads nothing, so the packet's type alone carries the meaning. At common setup the handler is
 * registered. It ignores any packet that is not serverbound and queues StandaloneParry.press for
 * the sending ServerPlayer.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/** The parry key, pressed on the client: the server opens the player's parry window. */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record StandaloneParryRequest() implements CustomPacketPayload {
	public static final Type<StandaloneParryRequest> TYPE = new Type<>(new ResourceLocation("akashic_library", "standalone_parry"));
	/**
	 * The encoder writes nothing and the decoder builds a new empty record.
	 */
	public static final StreamCodec<FriendlyByteBuf, StandaloneParryRequest> CODEC = StreamCodec.of((buffer, value) -> {
	}, buffer -> new StandaloneParryRequest());

	@Override
	public Type<StandaloneParryRequest> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
			// Only serverbound packets are acted on, so a copy flowing the other way is dropped.
			if (context.flow() != PacketFlow.SERVERBOUND)
				return;
			// press runs inside enqueueWork rather than directly in the handler, and only when the
			// context player is a ServerPlayer.
			context.enqueueWork(() -> {
				if (context.player() instanceof ServerPlayer player)
					StandaloneParry.press(player);
			});
		});
	}
}

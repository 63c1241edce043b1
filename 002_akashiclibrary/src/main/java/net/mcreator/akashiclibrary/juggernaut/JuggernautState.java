/*
 * Carries a CompoundTag of Juggernaut slam state from the server to clients as a custom payload,
 * and the codec writes and reads that tag through the packet buffer. The handler is registered
 * during common setup. It acts only on clientbound messages that carry a tag and queues
 * JuggernautClient.receive as enqueued work.
 */
package net.mcreator.akashiclibrary.juggernaut;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record JuggernautState(CompoundTag data) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<JuggernautState> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:juggernaut_state"));
	public static final StreamCodec<FriendlyByteBuf, JuggernautState> CODEC = StreamCodec.of((buf, message) -> buf.m_130079_(message.data),
			buf -> new JuggernautState(buf.m_130260_()));

	@Override
	public CustomPacketPayload.Type<JuggernautState> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
			// Serverbound messages and messages without a tag are dropped without any effect.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null)
				context.enqueueWork(() -> JuggernautClient.receive(message.data));
		});
	}
}

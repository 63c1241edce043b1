/*
 * Server-to-client message carrying the NBT snapshot that GunslingerRuntime.sync builds. The codec
 * writes the compound tag to the buffer and reads it back into a new record. Registration runs
 * during common setup. The handler acts only on clientbound messages with non-null data and passes
 * the tag to GunslingerClient.receive through enqueueWork.
 */
package net.mcreator.akashiclibrary.gunslinger;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.gunslinger.GunslingerClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record GunslingerState(CompoundTag data) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GunslingerState> TYPE =
			new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library", "gunslinger_state"));
	public static final StreamCodec<FriendlyByteBuf, GunslingerState> CODEC = StreamCodec.of(
			(buffer, message) -> buffer.m_130079_(message.data),
			buffer -> new GunslingerState(buffer.m_130260_()));

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
			// A decoded tag can be null, so the check skips such messages instead of passing null
			// to the client.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null)
				context.enqueueWork(() -> GunslingerClient.receive(message.data));
		});
	}

	@Override
	public CustomPacketPayload.Type<GunslingerState> type() {
		return TYPE;
	}
}

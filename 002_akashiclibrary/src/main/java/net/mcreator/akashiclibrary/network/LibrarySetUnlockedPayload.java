/*
 * Tells a client, as a chat line, that a set was unlocked. The codec writes setName then
 * iconItemId with m_130070_ and reads both with m_130277_; Java's left-to-right argument
 * evaluation keeps the two in the same order. handleData acts only on packets flowing toward the
 * client, and registerMessage adds the payload to AkashicLibraryMod during common setup.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Notice that a set was just unlocked: its display name and the item id of its icon.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibrarySetUnlockedPayload(String setName, String iconItemId) implements CustomPacketPayload {
	public static final Type<LibrarySetUnlockedPayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "library_set_unlocked"));
	public static final StreamCodec<FriendlyByteBuf, LibrarySetUnlockedPayload> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		buffer.m_130070_(message.setName);
		buffer.m_130070_(message.iconItemId);
	}, buffer -> new LibrarySetUnlockedPayload(buffer.m_130277_(), buffer.m_130277_()));

	@Override
	public Type<LibrarySetUnlockedPayload> type() {
		return TYPE;
	}

	/**
	 * The client shows the notice in the local player's chat.
	 */
	public static void handleData(LibrarySetUnlockedPayload message, IPayloadContext context) {
		// The shown text is a fixed Korean prefix followed by setName as received, given to the
		// local player's m_5661_ with false.
		if (context.flow() == PacketFlow.CLIENTBOUND)
			context.enqueueWork(() -> context.player().m_5661_(Component.m_237113_("세트 해금: " + message.setName), false));
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibrarySetUnlockedPayload::handleData);
	}
}

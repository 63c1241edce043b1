/*
 * Server-to-client message carrying one codex key as a string. The client handler adds the key to
 * LibraryClientCollection or, for the CLEAR marker, empties it. A full resend is therefore a CLEAR
 * message followed by one message per key. Registration happens in common setup.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.library.LibraryClientCollection;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * One registered collection key (an item id or a variant identity) for the client's codex copy.
 * The key "__clear__" empties that copy instead, ahead of a full resend.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryCollectionSyncPayload(String itemId) implements CustomPacketPayload {
	/**
	 * Reserved marker: a real key equal to this text would clear the client's copy instead of
	 * being added.
	 */
	public static final String CLEAR = "__clear__";
	public static final Type<LibraryCollectionSyncPayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "library_collection_sync"));
	/**
	 * The key is written and read as a single string.
	 */
	public static final StreamCodec<FriendlyByteBuf, LibraryCollectionSyncPayload> STREAM_CODEC = StreamCodec.of(
			(buffer, message) -> buffer.m_130070_(message.itemId), buffer -> new LibraryCollectionSyncPayload(buffer.m_130277_()));

	@Override
	public Type<LibraryCollectionSyncPayload> type() {
		return TYPE;
	}

	/**
	 * Only the client acts on it. A key already held is ignored, so repeats are harmless.
	 */
	public static void handleData(LibraryCollectionSyncPayload message, IPayloadContext context) {
		// Messages flowing to the server are ignored; the work runs through enqueueWork.
		if (context.flow() == PacketFlow.CLIENTBOUND)
			context.enqueueWork(() -> {
				// The marker is checked first, so it is never registered as a key.
				if (CLEAR.equals(message.itemId))
					LibraryClientCollection.clear();
				else
					LibraryClientCollection.register(message.itemId);
			});
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryCollectionSyncPayload::handleData);
	}
}

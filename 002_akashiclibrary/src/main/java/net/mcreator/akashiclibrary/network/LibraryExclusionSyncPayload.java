/*
 * Sends the collection's excluded item ids from server to client in one message. The encoder
 * writes a count, then each id, then the append flag, and the decoder reads them back in that
 * order into a list. On the client the handler builds the resulting set and passes it to
 * LibraryItemExclusionManager.setExcludedItems.
 */
package net.mcreator.akashiclibrary.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.util.LibraryItemExclusionManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The item ids hidden from the collection, for the client's copy of the exclusion list. With
 * append false the list replaces the client's; with append true it is added to it.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryExclusionSyncPayload(Collection<String> excludedItems, boolean append) implements CustomPacketPayload {
	public static final Type<LibraryExclusionSyncPayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "library_exclusion_sync"));
	public static final StreamCodec<FriendlyByteBuf, LibraryExclusionSyncPayload> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		// The count goes first so the decoder knows how many strings to read; an empty collection
		// sends only 0 and the flag.
		buffer.m_130130_(message.excludedItems.size());
		for (String id : message.excludedItems)
			buffer.m_130070_(id);
		// The flag comes last, so it can only be read after all the ids.
		buffer.writeBoolean(message.append);
	}, buffer -> {
		int count = buffer.m_130242_();
		List<String> items = new ArrayList<>();
		// A count of 0 or below reads no ids.
		for (int index = 0; index < count; index++)
			items.add(buffer.m_130277_());
		return new LibraryExclusionSyncPayload(items, buffer.readBoolean());
	});

	@Override
	public Type<LibraryExclusionSyncPayload> type() {
		return TYPE;
	}

	public static void handleData(LibraryExclusionSyncPayload message, IPayloadContext context) {
		if (context.flow() == PacketFlow.CLIENTBOUND)
			context.enqueueWork(() -> {
				// LinkedHashSet drops duplicates and keeps first-seen order: existing [a, b] with
				// append and a message of [b, c] gives [a, b, c].
				Set<String> items = new LinkedHashSet<>();
				if (message.append)
					items.addAll(LibraryItemExclusionManager.getExcludedItems());
				items.addAll(message.excludedItems);
				LibraryItemExclusionManager.setExcludedItems(items);
			});
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		// Must run in common setup, before the server sends its first exclusion list.
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryExclusionSyncPayload::handleData);
	}
}

/*
 * Keeps the client's copy of set unlock state equal to the server's. A client sends an empty
 * payload, and the server's handler answers through syncToPlayer, which gathers the prefixed keys
 * with sets and sends them back. The client's handler then clears its own prefixed keys before
 * writing the received ones. Because syncToPlayer is public, server code can also push state
 * directly without waiting for a request.
 */
package net.mcreator.akashiclibrary.network;

import java.util.ArrayList;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Set unlock state. Sent empty to the server it asks for a sync; sent to the client it carries
 * every "akashic_library_set_" key of the player's persistent data, which replace the client
 * player's own, so set checks on the client see what the server sees.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryRequestSetSyncPayload(CompoundTag sets) implements CustomPacketPayload {
	/**
	 * Only keys starting with this prefix are gathered, cleared or written; all other persistent
	 * data is left alone on both sides.
	 */
	public static final String PREFIX = "akashic_library_set_";
	public static final Type<LibraryRequestSetSyncPayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "library_request_set_sync"));
	public static final StreamCodec<FriendlyByteBuf, LibraryRequestSetSyncPayload> STREAM_CODEC = StreamCodec.of(
			(buffer, message) -> buffer.m_130079_(message.sets), buffer -> new LibraryRequestSetSyncPayload(buffer.m_130260_()));

	/**
	 * Used for the request: the server reads no content from a serverbound payload, so the tag
	 * stays empty.
	 */
	public LibraryRequestSetSyncPayload() {
		this(new CompoundTag());
	}

	@Override
	public Type<LibraryRequestSetSyncPayload> type() {
		return TYPE;
	}

	public static void syncToPlayer(ServerPlayer player) {
		PacketDistributor.sendToPlayer(player, new LibraryRequestSetSyncPayload(sets(player)));
	}

	/**
	 * Each matching tag goes in after m_6426_. With no matching key the result is an empty tag,
	 * which still clears every prefixed key on the client.
	 */
	private static CompoundTag sets(Player player) {
		CompoundTag sets = new CompoundTag();
		CompoundTag data = player.getPersistentData();
		for (String key : data.m_128431_())
			if (key.startsWith(PREFIX))
				sets.m_128365_(key, data.m_128423_(key).m_6426_());
		return sets;
	}

	public static void handleData(LibraryRequestSetSyncPayload message, IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> {
				if (context.player() instanceof ServerPlayer player)
					syncToPlayer(player);
			});
		} else {
			context.enqueueWork(() -> {
				// The keys are first put into a list so that removing entries does not alter the
				// set being walked. Example: a client holding akashic_library_set_a and
				// akashic_library_set_b, receiving only akashic_library_set_a, ends with
				// akashic_library_set_a alone.
				CompoundTag data = context.player().getPersistentData();
				// Keys the server no longer has are dropped before the received ones go in.
				for (String key : new ArrayList<>(data.m_128431_()))
					if (key.startsWith(PREFIX))
						data.m_128473_(key);
				// A received key without the prefix is skipped, so this message cannot add other
				// persistent data to the client player.
				if (message.sets != null)
					for (String key : message.sets.m_128431_())
						if (key.startsWith(PREFIX))
							data.m_128365_(key, message.sets.m_128423_(key).m_6426_());
			});
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryRequestSetSyncPayload::handleData);
	}
}

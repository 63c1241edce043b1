/*
 * Keeps four double stats per player in one compound inside the player's persistent data and
 * mirrors that compound to the player's client. get builds a fresh PlayerVariables snapshot;
 * callers change its public fields and call markSyncDirty, which writes the whole compound back
 * and sends a copy. The client handler stores the received compound under the same key, so get on
 * the client returns the server's values. init must run in common setup before any sync is sent.
 */
package net.mcreator.akashiclibrary.network;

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
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The player variables of the first stat system (STR, DEX, INT, LUK). They live in the player's
 * persistent data under KEY; LibraryStatsHelper copies them once into the dynamic stat keys.
 */
public class AkashicLibraryModVariables {
	public static final String KEY = "akashic_library_player_variables";

	/**
	 * Mod bus, common setup: registers the sync message.
	 */
	public static void init(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
	}

	/**
	 * A fresh copy read from the player's data; changes to it are kept only by markSyncDirty.
	 */
	public static PlayerVariables get(Player player) {
		PlayerVariables variables = new PlayerVariables(player);
		// With no stored entry, every stat reads as 0.
		variables.read(player.getPersistentData().m_128469_(KEY));
		return variables;
	}

	public static class PlayerVariables {
		/**
		 * The player the snapshot writes back to. Every get makes a new snapshot, and
		 * markSyncDirty writes all four fields, so two snapshots of one player overwrite each
		 * other's changes.
		 */
		private final Player player;
		public double Library_STR = 0;
		public double Library_DEX = 0;
		public double Library_INT = 0;
		public double Library_LUK = 0;

		PlayerVariables(Player player) {
			this.player = player;
		}

		/**
		 * The names here must match the ones read, or values come back as 0.
		 */
		CompoundTag write() {
			CompoundTag tag = new CompoundTag();
			tag.m_128347_("Library_STR", Library_STR);
			tag.m_128347_("Library_DEX", Library_DEX);
			tag.m_128347_("Library_INT", Library_INT);
			tag.m_128347_("Library_LUK", Library_LUK);
			return tag;
		}

		void read(CompoundTag tag) {
			Library_STR = tag.m_128459_("Library_STR");
			Library_DEX = tag.m_128459_("Library_DEX");
			Library_INT = tag.m_128459_("Library_INT");
			Library_LUK = tag.m_128459_("Library_LUK");
		}

		/**
		 * Stores the fields in the player's data and, on the server, sends them to that player.
		 */
		public void markSyncDirty() {
			player.getPersistentData().m_128365_(KEY, write());
			// On the client only the local data is updated and nothing is sent.
			if (player instanceof ServerPlayer serverPlayer)
				PacketDistributor.sendToPlayer(serverPlayer, new PlayerVariablesSyncMessage(write()));
		}
	}

	public record PlayerVariablesSyncMessage(CompoundTag data) implements CustomPacketPayload {
		/**
		 * The channel id must be the same on both sides for the message to be matched.
		 */
		public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(new ResourceLocation("akashic_library", "player_variables_sync"));
		/**
		 * One compound tag goes each way, written and read in the same order.
		 */
		public static final StreamCodec<FriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of(
				(buffer, message) -> buffer.m_130079_(message.data), buffer -> new PlayerVariablesSyncMessage(buffer.m_130260_()));

		@Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(PlayerVariablesSyncMessage message, IPayloadContext context) {
			// Only server-to-client messages with data are applied, and the copy is stored through
			// enqueueWork rather than on the network thread.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null)
				context.enqueueWork(() -> context.player().getPersistentData().m_128365_(KEY, message.data.m_6426_()));
		}
	}
}

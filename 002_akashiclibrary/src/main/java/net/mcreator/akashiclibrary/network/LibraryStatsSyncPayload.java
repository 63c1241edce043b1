/*
 * Sends a snapshot of the player's library stats from server to client, where it replaces the
 * client-side copy held by LibraryClientStats. The wire order differs from the record order: the
 * stat list comes first, then the five ints, and the customEffectValues map last. Invested luck
 * has no field of its own; it travels as an entry in that map and is pulled out by investedLuck
 * when the handler passes the values on.
 */
package net.mcreator.akashiclibrary.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.library.LibraryClientStats;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryStatsSyncPayload(List<StatView> stats, int availablePoints, Map<String, Double> customEffectValues, int investedStrength, int investedDexterity, int investedIntelligence, int lockedBuild) implements CustomPacketPayload {
	/**
	 * These are reserved keys inside customEffectValues, and of them only the luck key is read in
	 * this record.
	 */
	public static final String INVESTED_LUCK_KEY = "akashic_library:sync/invested_luck";
	public static final String INVESTED_TECH_KEY = "akashic_library:sync/invested_tech";
	public static final String INVESTED_SPIRIT_KEY = "akashic_library:sync/invested_spirit";
	/**
	 * Reads the luck entry, clamps it to 0..Integer.MAX_VALUE and truncates toward zero: 3.7 gives
	 * 3, -2 gives 0, and a missing key gives 0.
	 */
	public int investedLuck() { return (int) Math.max(0D, Math.min(Integer.MAX_VALUE, customEffectValues.getOrDefault(INVESTED_LUCK_KEY, 0D))); }
	public record StatView(String internalId, String displayName, int value) {}

	public static final Type<LibraryStatsSyncPayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "library_stats_sync"));
	/**
	 * Each stat writes its id and display name with a 128 cap plus an int value, and map keys use
	 * a 256 cap; the decoder must mirror this exact order.
	 */
	public static final StreamCodec<FriendlyByteBuf, LibraryStatsSyncPayload> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		buffer.m_130130_(message.stats.size());
		for (StatView stat : message.stats) {
			buffer.m_130072_(stat.internalId, 128);
			buffer.m_130072_(stat.displayName, 128);
			buffer.writeInt(stat.value);
		}
		buffer.writeInt(message.availablePoints);
		buffer.writeInt(message.investedStrength);
		buffer.writeInt(message.investedDexterity);
		buffer.writeInt(message.investedIntelligence);
		buffer.writeInt(message.lockedBuild);
		buffer.m_130130_(message.customEffectValues.size());
		for (Map.Entry<String, Double> entry : message.customEffectValues.entrySet()) {
			buffer.m_130072_(entry.getKey(), 256);
			buffer.writeDouble(entry.getValue());
		}
	}, buffer -> {
		int count = buffer.m_130242_();
		List<StatView> stats = new ArrayList<>();
		for (int index = 0; index < count; index++)
			stats.add(new StatView(buffer.m_130136_(128), buffer.m_130136_(128), buffer.readInt()));
		int available = buffer.readInt();
		int strength = buffer.readInt();
		int dexterity = buffer.readInt();
		int intelligence = buffer.readInt();
		int lock = buffer.readInt();
		int customCount = buffer.m_130242_();
		// LinkedHashMap keeps entries in the order they were sent; a repeated key keeps its first
		// position and takes the last value.
		Map<String, Double> custom = new LinkedHashMap<>();
		for (int index = 0; index < customCount; index++)
			custom.put(buffer.m_130136_(256), buffer.readDouble());
		// Arguments go back in record order, not read order, so the custom map comes before
		// strength here.
		return new LibraryStatsSyncPayload(stats, available, custom, strength, dexterity, intelligence, lock);
	});

	@Override
	public Type<LibraryStatsSyncPayload> type() {
		return TYPE;
	}

	public static void handleData(final LibraryStatsSyncPayload message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.CLIENTBOUND) {
			// Only client-received packets update the state, on the main thread, and luck is
			// derived here rather than being sent as a field.
			context.enqueueWork(() -> LibraryClientStats.set(message.stats(), message.availablePoints(), message.customEffectValues(), message.investedStrength(), message.investedDexterity(), message.investedIntelligence(), message.lockedBuild(), message.investedLuck()));
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryStatsSyncPayload::handleData);
	}
}

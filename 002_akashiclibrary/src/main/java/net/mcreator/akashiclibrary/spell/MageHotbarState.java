/*
 * Carries one player's mage hotbar snapshot from server to client: player id, dimension, an active
 * flag, the page, the slot count and a priest flag. The codec writes the fields in a fixed order,
 * and the reader reads them back in that same order. On common setup the payload is registered
 * with a handler. The handler drops packets that are not clientbound or whose page or count is out
 * of range. Every other packet is queued for MageHotbarClient.receive.
 */
package net.mcreator.akashiclibrary.spell;

import java.util.UUID;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.mage.MageHotbarClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record MageHotbarState(UUID player, ResourceLocation dimension, boolean active, int page, int count,
		boolean priest) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<MageHotbarState> TYPE = new CustomPacketPayload.Type<>(
			new ResourceLocation("akashic_library:mage_hotbar_state"));
	/**
	 * The read side must match the write order field for field. page and count go out as single
	 * bytes and come back unsigned, so only 0–255 survives the round trip; for example, a page of
	 * 300 would arrive as 44.
	 */
	public static final StreamCodec<FriendlyByteBuf, MageHotbarState> CODEC = StreamCodec.of((buf, value) -> {
		buf.m_130077_(value.player);
		buf.m_130085_(value.dimension);
		buf.writeBoolean(value.active);
		buf.writeByte(value.page);
		buf.writeByte(value.count);
		buf.writeBoolean(value.priest);
	}, buf -> new MageHotbarState(buf.m_130259_(), buf.m_130281_(), buf.readBoolean(), buf.readUnsignedByte(), buf.readUnsignedByte(), buf.readBoolean()));

	@Override
	public CustomPacketPayload.Type<MageHotbarState> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent e) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (payload, context) -> {
			if (context.flow() != PacketFlow.CLIENTBOUND)
				return;
			// Rejects more than 15 slots, and any page at or past the page count MageHotbarRules
			// derives from count. The client therefore never receives a page index outside the
			// range those rules allow.
			if (payload.count > 15 || payload.page >= MageHotbarRules.pages(payload.count))
				return;
			context.enqueueWork(() -> MageHotbarClient.receive(payload));
		});
	}
}

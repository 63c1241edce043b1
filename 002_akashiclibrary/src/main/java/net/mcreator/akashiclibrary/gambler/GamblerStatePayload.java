/*
 * A record sent from server to client holding one gambler's state, with the entity id and UUID to
 * find the player and a sequence number to order updates. CODEC writes the fields in record order
 * and reads them back in the same order, so any new field must go into both lambdas at the same
 * position. register hooks the codec and a client-side handler into the mod's network during
 * common setup.
 */
package net.mcreator.akashiclibrary.gambler;

import java.util.UUID;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * One gambler's state, sent by the server to that player and to players near them. ready is the
 * card mode being on and usable; available is whether the G menu may be opened; shotTime is the
 * game time of the last throw and interval the ticks between throws.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record GamblerStatePayload(ResourceLocation dimension, int entity, UUID uuid, long sequence, boolean ready, int heldCard,
		long shotTime, int interval, boolean available, boolean fanReady) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GamblerStatePayload> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library", "gambler_state"));
	public static final StreamCodec<FriendlyByteBuf, GamblerStatePayload> CODEC = StreamCodec.of((buf, value) -> {
		buf.m_130085_(value.dimension);
		// entity and heldCard are written as varints, matching m_130242_ on read.
		buf.m_130130_(value.entity);
		buf.m_130077_(value.uuid);
		// sequence rises with every sync across all players, so a receiver can tell a newer
		// payload from an older one.
		buf.writeLong(value.sequence);
		buf.writeBoolean(value.ready);
		buf.m_130130_(value.heldCard);
		buf.writeLong(value.shotTime);
		// interval is written as a fixed four-byte int and read back with readInt, so it can carry
		// any value, Integer.MAX_VALUE included.
		buf.writeInt(value.interval);
		buf.writeBoolean(value.available);
		buf.writeBoolean(value.fanReady);
	}, buf -> new GamblerStatePayload(buf.m_130281_(), buf.m_130242_(), buf.m_130259_(), buf.readLong(), buf.readBoolean(), buf.m_130242_(),
			buf.readLong(), buf.readInt(), buf.readBoolean(), buf.readBoolean()));

	@Override
	public CustomPacketPayload.Type<GamblerStatePayload> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent e) {
		// Registration runs during common setup on both sides. Packets that arrive in the other
		// direction are ignored.
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (payload, context) -> {
			// Only clientbound packets are handled, on the client thread.
			if (context.flow() == PacketFlow.CLIENTBOUND) context.enqueueWork(() -> GamblerClient.receive(payload));
		});
	}
}

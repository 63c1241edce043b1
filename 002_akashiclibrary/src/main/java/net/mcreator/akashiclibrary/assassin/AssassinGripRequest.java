/*
 * Client-to-server packet asking AssassinTraversal to act on a grip; it carries a serial and a
 * surface code. The surface is sent as one signed byte and read back with readByte, so -1 survives
 * the round trip. The handler drops any packet that is not serverbound, has a serial of zero or
 * less, or has a surface outside -1 to 5 or equal to 2. It then defers the request() call through
 * enqueueWork and makes it only for a ServerPlayer.
 */
package net.mcreator.akashiclibrary.assassin;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record AssassinGripRequest(int serial, int surface) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<AssassinGripRequest> TYPE = new CustomPacketPayload.Type<>(
			new ResourceLocation("akashic_library:assassin_grip"));
	public static final StreamCodec<FriendlyByteBuf, AssassinGripRequest> CODEC = StreamCodec.of((buffer, payload) -> {
		buffer.m_130130_(payload.serial);
		buffer.writeByte(payload.surface);
	}, buffer -> new AssassinGripRequest(buffer.m_130242_(), buffer.readByte()));

	@Override
	public CustomPacketPayload.Type<AssassinGripRequest> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (payload, context) -> {
			if (context.flow() != PacketFlow.SERVERBOUND || payload.serial <= 0 || payload.surface < -1
					|| payload.surface > 5 || payload.surface == 2)
				return;
			context.enqueueWork(() -> {
				if (context.player() instanceof ServerPlayer player)
					AssassinTraversal.request(player, payload.serial, payload.surface);
			});
		});
	}
}

/*
 * Carries a client's gunslinger command to the server as two bytes and dispatches it to
 * GunslingerRuntime. Registration happens on common setup, and the handler filters each packet
 * before queuing work for the sending player.
 */
package net.mcreator.akashiclibrary.gunslinger;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record GunslingerRequest(int action, int group) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<GunslingerRequest> TYPE = new CustomPacketPayload.Type<>(
			new ResourceLocation("akashic_library:gunslinger_request"));
	public static final StreamCodec<FriendlyByteBuf, GunslingerRequest> CODEC = StreamCodec.of(
			(buf, value) -> {
				buf.writeByte(value.action);
				buf.writeByte(value.group);
			}, buf -> new GunslingerRequest(buf.readUnsignedByte(), buf.readUnsignedByte()));

	@Override
	public CustomPacketPayload.Type<GunslingerRequest> type() {
		return TYPE;
	}

	// Actions: 0 open, 1 toggle, 2 select group, 3 stop
	@SubscribeEvent
	public static void register(FMLCommonSetupEvent e) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (packet, context) -> {
			// Packets not sent toward the server, or with an action or group above 3, are dropped
			// before any work is queued.
			if (context.flow() != PacketFlow.SERVERBOUND || packet.action > 3 || packet.group > 3)
				return;
			// Inside the queued work, a sender that is not a ServerPlayer is ignored; group is
			// used only by action 2.
			context.enqueueWork(() -> {
				Player player = context.player();
				if (!(player instanceof ServerPlayer sp))
					return;
				if (packet.action == 0)
					GunslingerRuntime.open(sp);
				if (packet.action == 1)
					GunslingerRuntime.toggle(sp);
				if (packet.action == 2)
					GunslingerRuntime.select(sp, packet.group);
				if (packet.action == 3)
					GunslingerRuntime.stop(sp);
			});
		});
	}
}

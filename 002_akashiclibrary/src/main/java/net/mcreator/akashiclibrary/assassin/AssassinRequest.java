/*
 * Client-to-server packet carrying one action code. The code is written as a byte and read back
 * unsigned, so it arrives as 0 to 255. The handler drops packets that are not serverbound or whose
 * code is above 9. On the deferred work, for a ServerPlayer, 0 calls AssassinRuntime.open, 1
 * attack, 2 toggle, 3 shuriken and 9 burst. Codes 4 to 8 pass the check but trigger nothing.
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
public record AssassinRequest(int action) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<AssassinRequest> TYPE = new CustomPacketPayload.Type<>(
			new ResourceLocation("akashic_library:assassin_request"));
	public static final StreamCodec<FriendlyByteBuf, AssassinRequest> CODEC = StreamCodec
			.of((buffer, payload) -> buffer.writeByte(payload.action), buffer -> new AssassinRequest(buffer.readUnsignedByte()));

	@Override
	public CustomPacketPayload.Type<AssassinRequest> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (payload, context) -> {
			if (context.flow() != PacketFlow.SERVERBOUND || payload.action < 0 || payload.action > 9)
				return;
			context.enqueueWork(() -> {
				if (context.player() instanceof ServerPlayer player) {
					if (payload.action == 0)
						AssassinRuntime.open(player);
					else if (payload.action == 1)
						AssassinRuntime.attack(player);
					else if (payload.action == 2)
						AssassinRuntime.toggle(player);
					else if (payload.action == 3)
						AssassinRuntime.shuriken(player);
					else if (payload.action == 9)
						AssassinRuntime.burst(player);
				}
			});
		});
	}
}

/*
 * Defines a network payload that carries a single connection id. During common setup it is
 * registered with a handler that closes that fold link for the player who sent it.
 */
package net.mcreator.akashiclibrary.spirit;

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
public record TravelerPortalRequest(long connection) implements CustomPacketPayload {
    /**
     * The id under which this payload type is registered.
     */
    public static final CustomPacketPayload.Type<TravelerPortalRequest> TYPE =
        new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:traveler_portal"));
    /**
     * Encodes the payload as one long, in the same order the decoder reads it back.
     */
    public static final StreamCodec<FriendlyByteBuf, TravelerPortalRequest> CODEC = StreamCodec.of(
        (buf, message) -> buf.writeLong(message.connection), buf -> new TravelerPortalRequest(buf.readLong()));

    @Override public CustomPacketPayload.Type<TravelerPortalRequest> type() { return TYPE; }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
            // Ignores messages that are not serverbound or that carry a negative id. Accepted
            // messages are queued with `enqueueWork` instead of running in the handler itself.
            if (context.flow() == PacketFlow.SERVERBOUND && message.connection >= 0) context.enqueueWork(() -> {
                Player player = context.player();
                // Only server players reach `TravelerFoldRuntime.close`. It closes only a link
                // that belongs to that player's own session.
                if (player instanceof ServerPlayer serverPlayer) TravelerFoldRuntime.close(serverPlayer, message.connection);
            });
        });
    }
}

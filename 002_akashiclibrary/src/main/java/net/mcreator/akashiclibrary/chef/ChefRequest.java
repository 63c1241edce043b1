/*
 * Carries a client's chef interaction to the server as an action code, a slot and a source index.
 * Registration during common setup installs a handler that drops packets that are not serverbound
 * or have an out-of-range field, then queues ChefRuntime.request for the sending player.
 */
package net.mcreator.akashiclibrary.chef;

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

/** Client chef interaction request. The server validates every field before handling it. */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record ChefRequest(int action, int slot, int source) implements CustomPacketPayload {
    /**
     * Codes run contiguously from OPEN (0) to STOP_KNIFE (8), and the handler's range check uses
     * those two ends.
     */
    public static final int OPEN = 0, CLOSE = 1, SELECT = 2, REGISTER = 3, TOGGLE = 4,
            KNIFE = 5, DISH = 6, FULL = 7, STOP_KNIFE = 8;
    public static final CustomPacketPayload.Type<ChefRequest> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:chef_request"));
    /**
     * Each field is sent as one byte and read back unsigned, so a slot of 258 arrives as 2.
     */
    public static final StreamCodec<FriendlyByteBuf, ChefRequest> CODEC = StreamCodec.of((buffer, request) -> {
        buffer.writeByte(request.action); buffer.writeByte(request.slot); buffer.writeByte(request.source);
    }, buffer -> new ChefRequest(buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.readUnsignedByte()));

    @Override public CustomPacketPayload.Type<ChefRequest> type() { return TYPE; }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (request, context) -> {
            // Slot must be 0 to 2 and source 0 to 40, and the unsigned read already excludes
            // negatives.
            if (context.flow() != PacketFlow.SERVERBOUND || request.action < OPEN || request.action > STOP_KNIFE ||
                    request.slot > 2 || request.source > 40) return;
            context.enqueueWork(() -> {
                // Requests whose sender is not a ServerPlayer are ignored.
                if (context.player() instanceof ServerPlayer player) ChefRuntime.request(player, request);
            });
        });
    }
}

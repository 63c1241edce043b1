/*
 * Client-to-server packet that carries an action and a button mask as two unsigned bytes,
 * registered during common setup. The handler drops any packet that is not serverbound or has
 * either value above 3. It then queues work that sends action 0 with the mask to input, 1 to
 * toggle, 2 to open and 3 to suspend.
 */
package net.mcreator.akashiclibrary.reaper;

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
public record ReaperRequest(int action, int mask) implements CustomPacketPayload {
    public static final Type<ReaperRequest> TYPE = new Type<>(new ResourceLocation("akashic_library:reaper_request"));
    public static final StreamCodec<FriendlyByteBuf, ReaperRequest> CODEC = StreamCodec.of(
            (buffer, request) -> {
                buffer.writeByte(request.action);
                // Both values are written with writeByte and read back unsigned, so 0 to 255
                // survive the trip, and the handler then limits them to 0 to 3.
                buffer.writeByte(request.mask);
            }, buffer -> new ReaperRequest(buffer.readUnsignedByte(), buffer.readUnsignedByte()));

    @Override
    public Type<ReaperRequest> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (request, context) -> {
            if (context.flow() != PacketFlow.SERVERBOUND || request.action() > 3 || request.mask() > 3) return;
            // The ReaperRuntime calls run inside enqueueWork, and a sender that is not a
            // ServerPlayer is ignored.
            context.enqueueWork(() -> {
                Player player = context.player();
                if (!(player instanceof ServerPlayer server)) return;
                if (request.action() == 0) ReaperRuntime.input(server, request.mask());
                else if (request.action() == 1) ReaperRuntime.toggle(server);
                else if (request.action() == 2) ReaperRuntime.open(server);
                else ReaperRuntime.suspend(server);
            });
        });
    }
}

/*
 * Lets a client ask the server to board the entity with a given id by sending only that id. On the
 * server, the queued work calls FutureBoarding.board with the sending ServerPlayer and the id. Any
 * validation of the id is left to that method. Packets arriving on the client are ignored.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.mech.FutureBoarding;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryHelicopterBoardPayload(int entityId) implements CustomPacketPayload
{
    public static final Type<LibraryHelicopterBoardPayload> TYPE = new Type(new ResourceLocation("akashic_library", "helicopter_board"));
    public static final StreamCodec<FriendlyByteBuf, LibraryHelicopterBoardPayload> CODEC = StreamCodec.of((b, v) -> b.m_130130_(v.entityId), b -> new LibraryHelicopterBoardPayload(b.m_130242_()));

    public Type<LibraryHelicopterBoardPayload> type() {
        return TYPE;
    }

    private static void handle(LibraryHelicopterBoardPayload payload, IPayloadContext context) {
        // Only serverbound copies queue work. The player is resolved inside that work, and a
        // sender that is not a ServerPlayer is skipped.
        if (context.flow() == PacketFlow.SERVERBOUND) {
            context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer) {
                    ServerPlayer server = (ServerPlayer)player;
                    FutureBoarding.board(server, payload.entityId);
                }
            });
        }
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryHelicopterBoardPayload::handle);
    }
}

/*
 * Asks the server to open the sender's mech menu; the packet carries no data, so its type alone is
 * the request. The codec writes nothing and builds a fresh empty record on read. handle ignores
 * packets not flowing toward the server; inside enqueueWork it calls openGunMenu only when the
 * sender is a ServerPlayer whose SteamMechRuntime form is a SteamMechEntity. register adds the
 * payload to AkashicLibraryMod during common setup.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/** The G key: opens the equipment and transformation menu of the player's mech. */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryMechInventoryPayload() implements CustomPacketPayload
{
    public static final Type<LibraryMechInventoryPayload> TYPE = new Type(new ResourceLocation("akashic_library", "mech_inventory"));
    /**
     * Writing nothing is enough because the receiver needs no fields; adding a field later means
     * changing both lambdas together.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryMechInventoryPayload> CODEC = StreamCodec.of((b, v) -> {}, b -> new LibraryMechInventoryPayload());

    public Type<LibraryMechInventoryPayload> type() {
        return TYPE;
    }

    private static void handle(LibraryMechInventoryPayload payload, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // A player who is not transformed gets no menu and no reply.
                if (SteamMechRuntime.form(player) instanceof SteamMechEntity mech) mech.openGunMenu(player);
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryMechInventoryPayload::handle);
    }
}

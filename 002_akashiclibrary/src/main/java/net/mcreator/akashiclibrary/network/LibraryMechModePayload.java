/*
 * Carries the sender's chosen mech mode to the server as one boolean. The codec writes and reads
 * that boolean. handle drops packets not flowing toward the server; inside enqueueWork it calls
 * setWorkMode only when the sender is a ServerPlayer whose SteamMechRuntime form is a
 * SteamMechEntity. register adds the payload to AkashicLibraryMod during common setup.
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

/** The mode key: work (true) or combat (false). */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryMechModePayload(boolean work) implements CustomPacketPayload
{
    public static final Type<LibraryMechModePayload> TYPE = new Type(new ResourceLocation("akashic_library", "mech_mode"));
    /**
     * The packet states the target mode rather than a toggle, so a repeated or duplicated packet
     * sets the same mode again instead of flipping it.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryMechModePayload> CODEC = StreamCodec.of((b, v) -> b.writeBoolean(v.work), b -> new LibraryMechModePayload(b.readBoolean()));

    public Type<LibraryMechModePayload> type() {
        return TYPE;
    }

    private static void handle(LibraryMechModePayload payload, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The player is passed along with the mode, and a sender without a mech form
                // changes nothing.
                if (SteamMechRuntime.form(player) instanceof SteamMechEntity mech) mech.setWorkMode(player, payload.work);
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryMechModePayload::handle);
    }
}

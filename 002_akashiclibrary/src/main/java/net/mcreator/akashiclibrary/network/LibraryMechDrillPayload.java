/*
 * Tells the server whether the sender holds attack in work mode and hands that state to the mech.
 * One boolean crosses the wire, encoded and decoded by CODEC. handle ignores packets not flowing
 * toward the server; inside enqueueWork it calls requestDrilling only when the sender is a
 * ServerPlayer whose SteamMechRuntime form is a SteamMechEntity. register adds the type, codec and
 * handler to AkashicLibraryMod during common setup.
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

/** Attack held (true) or released (false) in work mode: keeps the drill, mining laser or bulldozer running. */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryMechDrillPayload(boolean active) implements CustomPacketPayload
{
    public static final Type<LibraryMechDrillPayload> TYPE = new Type(new ResourceLocation("akashic_library", "mech_drill"));
    /**
     * Press and release are two separate packets, true and then false; nothing in this handler
     * turns drilling off except a packet carrying false.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryMechDrillPayload> CODEC = StreamCodec.of((b, v) -> b.writeBoolean(v.active), b -> new LibraryMechDrillPayload(b.readBoolean()));

    public Type<LibraryMechDrillPayload> type() {
        return TYPE;
    }

    /**
     * Without a mech form the packet is dropped, so a held state sent before transforming is not
     * stored anywhere.
     */
    private static void handle(LibraryMechDrillPayload payload, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (SteamMechRuntime.form(player) instanceof SteamMechEntity mech) mech.requestDrilling(player, payload.active);
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryMechDrillPayload::handle);
    }
}

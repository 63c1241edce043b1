/*
 * Relays the pilot's movement input from a client to SteamMechRuntime. Each packet holds two
 * booleans and two floats. handle accepts only packets flowing toward the server; inside
 * enqueueWork it passes all four values to SteamMechRuntime.input for any ServerPlayer sender.
 * Unlike the other mech payloads it does not look up a SteamMechEntity form first, so the runtime
 * receives input even when the sender is not transformed. register adds it to AkashicLibraryMod
 * during common setup.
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

/** Movement keys of a transformed pilot, sent every tick for the jetpack, submarine, drill and flying forms. */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryMechInputPayload(boolean up, boolean down, float forward, float strafe) implements CustomPacketPayload
{
    public static final Type<LibraryMechInputPayload> TYPE = new Type(new ResourceLocation("akashic_library", "mech_input"));
    /**
     * Ten bytes per packet: one per boolean and four per float, written as up, down, forward,
     * strafe. Java evaluates the constructor arguments left to right, so the reader takes the
     * values back in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryMechInputPayload> CODEC = StreamCodec.of((b, v) -> {
        b.writeBoolean(v.up);
        b.writeBoolean(v.down);
        b.writeFloat(v.forward);
        b.writeFloat(v.strafe);
    }, b -> new LibraryMechInputPayload(b.readBoolean(), b.readBoolean(), b.readFloat(), b.readFloat()));

    public Type<LibraryMechInputPayload> type() {
        return TYPE;
    }

    private static void handle(LibraryMechInputPayload payload, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                SteamMechRuntime.input(player, payload.up, payload.down, payload.forward, payload.strafe);
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryMechInputPayload::handle);
    }
}

/*
 * Carries one charged flag from a client to the server and passes it to the sender's mech. The
 * codec writes a single boolean and reads it back into a new record. register hooks type, codec
 * and handler into AkashicLibraryMod during common setup. handle drops any packet not flowing
 * toward the server; inside enqueueWork it calls requestAttack only when the sender is a
 * ServerPlayer whose SteamMechRuntime form is a SteamMechEntity.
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

/** Attack held in combat mode: the nuclear tiers fire the shoulder laser, the others the mounted gun. */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryMechAttackPayload(boolean charged) implements CustomPacketPayload
{
    /**
     * Both sides must register the same akashic_library:mech_attack id, since that id is what
     * pairs this codec and handler with incoming packets.
     */
    public static final Type<LibraryMechAttackPayload> TYPE = new Type(new ResourceLocation("akashic_library", "mech_attack"));
    public static final StreamCodec<FriendlyByteBuf, LibraryMechAttackPayload> CODEC = StreamCodec.of((b, v) -> b.writeBoolean(v.charged), b -> new LibraryMechAttackPayload(b.readBoolean()));

    public Type<LibraryMechAttackPayload> type() {
        return TYPE;
    }

    /**
     * A sender with no mech form, or with a form of another entity type, is ignored and gets no
     * reply.
     */
    private static void handle(LibraryMechAttackPayload payload, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (SteamMechRuntime.form(player) instanceof SteamMechEntity mech) mech.requestAttack(player, payload.charged);
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryMechAttackPayload::handle);
    }
}

/*
 * Signals the server that the sender pressed jump, so the mech's jump handling can run there. The
 * packet is empty: the codec writes nothing and reads a new record. handle drops packets not
 * flowing toward the server; inside enqueueWork it calls requestJump only when the sender is a
 * ServerPlayer in a SteamMechEntity form. register adds the payload to AkashicLibraryMod during
 * common setup.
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

/** Jump pressed while riding or wearing a mech: starts the server's jump cooldown in step with the client. */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryMechJumpPayload() implements CustomPacketPayload
{
    public static final Type<LibraryMechJumpPayload> TYPE = new Type(new ResourceLocation("akashic_library", "mech_jump"));
    /**
     * No fields travel, so each press is exactly one packet and carries nothing but its type.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryMechJumpPayload> CODEC = StreamCodec.of((b, v) -> {}, b -> new LibraryMechJumpPayload());

    public Type<LibraryMechJumpPayload> type() {
        return TYPE;
    }

    private static void handle(LibraryMechJumpPayload payload, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Without a SteamMechEntity form requestJump is not called and the press has no
                // effect here.
                if (SteamMechRuntime.form(player) instanceof SteamMechEntity mech) mech.requestJump(player);
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryMechJumpPayload::handle);
    }
}

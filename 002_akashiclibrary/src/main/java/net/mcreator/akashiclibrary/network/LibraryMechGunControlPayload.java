/*
 * Forwards one numeric gun command from a client to the sender's mech. The action int is written
 * with m_130130_ and read with m_130242_, so those two calls must stay paired. handle rejects
 * packets not flowing toward the server; inside enqueueWork it passes the action to controlGun
 * only when the sender is a ServerPlayer in a SteamMechEntity form. register adds the payload to
 * AkashicLibraryMod during common setup.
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

/** Mounted gun control: 1 reload, 2 fire mode, 3 start aiming, 4 stop aiming. */
@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryMechGunControlPayload(int action) implements CustomPacketPayload
{
    /**
     * The id akashic_library:mech_gun_control must match on client and server for the codec and
     * handler to be found.
     */
    public static final Type<LibraryMechGunControlPayload> TYPE = new Type(new ResourceLocation("akashic_library", "mech_gun_control"));
    public static final StreamCodec<FriendlyByteBuf, LibraryMechGunControlPayload> CODEC = StreamCodec.of((b, v) -> b.m_130130_(v.action), b -> new LibraryMechGunControlPayload(b.m_130242_()));

    public Type<LibraryMechGunControlPayload> type() {
        return TYPE;
    }

    /**
     * The action is passed through unchanged, so controlGun receives whatever int was decoded.
     */
    private static void handle(LibraryMechGunControlPayload payload, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (SteamMechRuntime.form(player) instanceof SteamMechEntity mech) mech.controlGun(player, payload.action);
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryMechGunControlPayload::handle);
    }
}

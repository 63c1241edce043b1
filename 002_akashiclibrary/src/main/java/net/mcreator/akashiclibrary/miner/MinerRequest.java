/*
 * Carries a client input to the server as two bytes, action and mask. The handler is registered
 * during common setup. It keeps only serverbound packets with action up to 3 and mask up to 7,
 * then runs on the main thread for a server player. Action 0 forwards the mask to
 * MinerRuntime.input, 1 toggles, 2 opens and 3 suspends.
 */
package net.mcreator.akashiclibrary.miner;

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

@Mod.EventBusSubscriber(modid = AkashicLibraryMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public record MinerRequest(int action, int mask) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<MinerRequest> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation(AkashicLibraryMod.MODID, "miner_request"));

    public static final StreamCodec<FriendlyByteBuf, MinerRequest> CODEC = StreamCodec.of(
        (b, p) -> { b.writeByte(p.action); b.writeByte(p.mask); },
        b -> new MinerRequest(b.readUnsignedByte(), b.readUnsignedByte()));

    @Override
    public CustomPacketPayload.Type<MinerRequest> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent e) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
            // Because reads are unsigned, these upper bounds are the only range checks needed.
            if (c.flow() == PacketFlow.SERVERBOUND && p.action <= 3 && p.mask <= 7) c.enqueueWork(() -> {
                Player player = c.player();
                if (player instanceof ServerPlayer sp) {
                    if (p.action == 0) MinerRuntime.input(sp, p.mask);
                    else if (p.action == 1) MinerRuntime.toggle(sp);
                    else if (p.action == 2) MinerRuntime.open(sp);
                    else MinerRuntime.suspend(sp);
                }
            });
        });
    }
}

/*
 * Carries a CompoundTag from server to client. The handler is registered during common setup. It
 * drops anything not clientbound and any null tag, then passes the data to MinerClient.receive on
 * the main thread through enqueueWork, which keeps client state updates off the network thread.
 * The codec writes and reads the tag directly with FriendlyByteBuf, so the record's only job is to
 * wrap that tag.
 */
package net.mcreator.akashiclibrary.miner;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.miner.MinerClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = AkashicLibraryMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public record MinerSnapshot(CompoundTag data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<MinerSnapshot> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation(AkashicLibraryMod.MODID, "miner_snapshot"));

    public static final StreamCodec<FriendlyByteBuf, MinerSnapshot> CODEC = StreamCodec.of(
        (b, p) -> b.m_130079_(p.data),
        b -> new MinerSnapshot(b.m_130260_()));

    @Override
    public CustomPacketPayload.Type<MinerSnapshot> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent e) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
            // Decoding can yield a null tag, which would reach the client as null without this
            // check.
            if (c.flow() == PacketFlow.CLIENTBOUND && p.data != null) c.enqueueWork(() -> MinerClient.receive(p.data));
        });
    }
}

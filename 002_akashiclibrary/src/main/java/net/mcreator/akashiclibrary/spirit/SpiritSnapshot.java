/*
 * Server-to-client packet carrying one NBT compound of spirit state. The handler accepts it only
 * on the clientbound flow and passes the tag to SpiritClient.receive on the client's work queue.
 */
package net.mcreator.akashiclibrary.spirit;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/** 서버에서 클라이언트로 보내는 정신 상태 스냅샷. */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record SpiritSnapshot(CompoundTag data) implements CustomPacketPayload {
    public static final Type<SpiritSnapshot> TYPE = new Type<>(new ResourceLocation("akashic_library:spirit_snapshot"));
    /**
     * The decoded tag can come back null, and the handler skips it instead of passing it on.
     */
    public static final StreamCodec<FriendlyByteBuf, SpiritSnapshot> CODEC = StreamCodec.of((b, p) -> b.m_130079_(p.data), b -> new SpiritSnapshot(b.m_130260_()));
    @Override public Type<SpiritSnapshot> type() { return TYPE; }
    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) { AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> { if (c.flow() == PacketFlow.CLIENTBOUND && p.data != null) c.enqueueWork(() -> SpiritClient.receive(p.data)); }); }
}

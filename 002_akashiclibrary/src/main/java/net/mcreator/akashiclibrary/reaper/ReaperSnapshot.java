/*
 * Sends a compound NBT tag from server to client as a custom network payload. The codec writes the
 * tag and reads it back in the same form. The common-setup listener registers the type, the codec
 * and the handler together. The handler acts only on clientbound packets that carry a non-null
 * tag, and it passes ReaperClient.receive to the context's work queue instead of calling it
 * directly.
 */
package net.mcreator.akashiclibrary.reaper;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.reaper.ReaperClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record ReaperSnapshot(CompoundTag data) implements CustomPacketPayload {
    public static final Type<ReaperSnapshot> TYPE = new Type<>(
            new ResourceLocation("akashic_library:reaper_snapshot"));
    /**
     * Encoding and decoding must stay symmetric: exactly one NBT tag is written per payload and
     * one is read back.
     */
    public static final StreamCodec<FriendlyByteBuf, ReaperSnapshot> CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.m_130079_(payload.data), buffer -> new ReaperSnapshot(buffer.m_130260_()));
    public Type<ReaperSnapshot> type() { return TYPE; }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (payload, context) -> {
            // Serverbound copies and payloads whose decoded tag is null are dropped without any
            // effect.
            if (context.flow() == PacketFlow.CLIENTBOUND && payload.data != null)
                context.enqueueWork(() -> ReaperClient.receive(payload.data));
        });
    }
}

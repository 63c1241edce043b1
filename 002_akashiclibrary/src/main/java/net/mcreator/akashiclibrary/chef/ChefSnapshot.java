/*
 * Carries the server's chef state to the client as one NBT compound tag. Registration during
 * common setup installs a handler that accepts only clientbound packets with a non-null tag and
 * queues ChefClient.receive with it.
 */
package net.mcreator.akashiclibrary.chef;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.chef.ChefClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/** Chef state sent from the server to the client. */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record ChefSnapshot(CompoundTag data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ChefSnapshot> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:chef_snapshot"));
    /**
     * Encoding puts only the tag into the buffer, so the snapshot's layout is whatever the server
     * stores in that tag.
     */
    public static final StreamCodec<FriendlyByteBuf, ChefSnapshot> CODEC = StreamCodec.of((buffer, packet) -> buffer.m_130079_(packet.data), buffer -> new ChefSnapshot(buffer.m_130260_()));

    @Override public CustomPacketPayload.Type<ChefSnapshot> type() { return TYPE; }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (packet, context) -> {
            // A null tag is dropped here, so ChefClient.receive is never handed one from this
            // packet.
            if (context.flow() != PacketFlow.CLIENTBOUND || packet.data == null) return;
            // The tag is passed on inside queued work rather than processed directly in the
            // handler.
            context.enqueueWork(() -> ChefClient.receive(packet.data));
        });
    }
}

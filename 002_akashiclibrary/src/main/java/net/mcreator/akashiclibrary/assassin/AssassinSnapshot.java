/*
 * Network payload that carries one CompoundTag to the client. CODEC writes and reads the tag
 * through FriendlyByteBuf. register runs on the mod bus at common setup and installs a handler
 * that forwards clientbound, non-null data to AssassinClient.receive.
 */
package net.mcreator.akashiclibrary.assassin;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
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
public record AssassinSnapshot(CompoundTag data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<AssassinSnapshot> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:assassin_snapshot"));
    /**
     * The tag is the whole payload, so the encoder and decoder each make just one buffer call.
     */
    public static final StreamCodec<FriendlyByteBuf, AssassinSnapshot> CODEC = StreamCodec.of((buffer, value) -> buffer.m_130079_(value.data), buffer -> new AssassinSnapshot(buffer.m_130260_()));

    @Override
    public CustomPacketPayload.Type<AssassinSnapshot> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
            // Messages in any other direction, or with null data, are ignored; the client call is
            // handed to context.enqueueWork instead of running inline in the handler.
            if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null)
                context.enqueueWork(() -> AssassinClient.receive(message.data));
        });
    }
}

/*
 * Sends a compound tag of angler state from server to client. On the client, the tag is passed to
 * AnglerClient.receive on the main thread. Registration is done once during common setup.
 */
package net.mcreator.akashiclibrary.angler;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library",bus=Mod.EventBusSubscriber.Bus.MOD) public record AnglerSnapshot(CompoundTag data) implements CustomPacketPayload {
    public static final Type<AnglerSnapshot> TYPE=new Type<>(new ResourceLocation("akashic_library:angler_snapshot"));
    public static final StreamCodec<FriendlyByteBuf,AnglerSnapshot> CODEC=StreamCodec.of((b,p)->b.m_130079_(p.data),b->new AnglerSnapshot(b.m_130260_()));
    @Override public Type<AnglerSnapshot> type(){return TYPE;}
    /**
     * Packets that are not client-bound, or whose tag failed to decode to null, are dropped.
     */
    @SubscribeEvent public static void register(FMLCommonSetupEvent e){AkashicLibraryMod.addNetworkMessage(TYPE,CODEC,(p,c)->{if(c.flow()!=PacketFlow.CLIENTBOUND||p.data==null)return;c.enqueueWork(()->AnglerClient.receive(p.data));});}
}

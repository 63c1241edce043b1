/*
 * Carries one alchemist NBT snapshot from the server to clients. CODEC writes and reads the
 * compound tag. Registration during common setup binds TYPE and CODEC to a handler that queues
 * AlchemistClient.receive on the work queue.
 */
package net.mcreator.akashiclibrary.alchemist;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record AlchemistSnapshot(CompoundTag data) implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<AlchemistSnapshot> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:alchemist_snapshot"));
    public static final StreamCodec<FriendlyByteBuf, AlchemistSnapshot> CODEC = StreamCodec.of((b,p)->b.m_130079_(p.data),b->new AlchemistSnapshot(b.m_130260_()));
    @Override public CustomPacketPayload.Type<AlchemistSnapshot> type(){return TYPE;}
    /**
     * Registered on the MOD bus; packets flowing in any direction other than CLIENTBOUND, or
     * arriving with null data, are ignored.
     */
    @SubscribeEvent public static void register(FMLCommonSetupEvent e){AkashicLibraryMod.addNetworkMessage(TYPE,CODEC,(p,c)->{if(c.flow()==PacketFlow.CLIENTBOUND&&p.data!=null)c.enqueueWork(()->AlchemistClient.receive(p.data));});}
}

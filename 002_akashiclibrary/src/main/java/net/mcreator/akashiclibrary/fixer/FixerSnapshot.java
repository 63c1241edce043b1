/*
 * A server-to-client packet that sends the whole state as one compound tag, which the client
 * passes to FixerClient.receive.
 */
package net.mcreator.akashiclibrary.fixer;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library",bus=Mod.EventBusSubscriber.Bus.MOD)
public record FixerSnapshot(CompoundTag data) implements CustomPacketPayload {
    public static final Type<FixerSnapshot> TYPE=new Type<>(new ResourceLocation("akashic_library:fixer_snapshot"));
    /**
     * The tag is written and read as NBT; the read side can yield null, which is why the handler
     * checks for it.
     */
    public static final StreamCodec<FriendlyByteBuf,FixerSnapshot> CODEC=StreamCodec.of((b,p)->b.m_130079_(p.data),b->new FixerSnapshot(b.m_130260_()));
    @Override public Type<FixerSnapshot> type(){return TYPE;}
    /**
     * Runs only on clientbound delivery and only with non-null data, and the update goes onto the
     * main thread.
     */
    @SubscribeEvent public static void register(FMLCommonSetupEvent e){AkashicLibraryMod.addNetworkMessage(TYPE,CODEC,(p,c)->{if(c.flow()==PacketFlow.CLIENTBOUND&&p.data!=null)c.enqueueWork(()->FixerClient.receive(p.data));});}
}

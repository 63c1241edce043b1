/*
 * A client-to-server packet carrying an action code plus forward and side directions, which the
 * server checks before running the action through FixerRuntime.cast.
 */
package net.mcreator.akashiclibrary.fixer;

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

@Mod.EventBusSubscriber(modid="akashic_library",bus=Mod.EventBusSubscriber.Bus.MOD)
public record FixerRequest(int action,int forward,int side) implements CustomPacketPayload {
    public static final Type<FixerRequest> TYPE=new Type<>(new ResourceLocation("akashic_library:fixer_request"));
    /**
     * Each field is sent as one byte, and action is read back unsigned, so the action arrives in
     * 0..255 and a written 300 arrives as 44; forward and side keep their sign.
     */
    public static final StreamCodec<FriendlyByteBuf,FixerRequest> CODEC=StreamCodec.of((b,p)->{b.writeByte(p.action);b.writeByte(p.forward);b.writeByte(p.side);},b->new FixerRequest(b.readUnsignedByte(),b.readByte(),b.readByte()));
    @Override public Type<FixerRequest> type(){return TYPE;}
    /**
     * Drops packets that aren't serverbound, whose action acceptsInput rejects, or whose forward
     * or side falls outside -1..1; accepted ones run on the main thread through enqueueWork.
     */
    @SubscribeEvent public static void register(FMLCommonSetupEvent e){AkashicLibraryMod.addNetworkMessage(TYPE,CODEC,(p,c)->{if(c.flow()!=PacketFlow.SERVERBOUND||!FixerRuntime.acceptsInput(p.action)||Math.abs(p.forward)>1||Math.abs(p.side)>1)return;c.enqueueWork(()->{Player sender=c.player();if(sender instanceof ServerPlayer player)FixerRuntime.cast(player,p.action,p.forward,p.side);});});}
}

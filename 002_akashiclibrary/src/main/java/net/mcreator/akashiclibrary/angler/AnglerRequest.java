/*
 * Carries a one-byte angler action from client to server and sends it to the matching
 * AnglerRuntime call on the server's main thread. Registration is done once during common setup.
 */
package net.mcreator.akashiclibrary.angler;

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

@Mod.EventBusSubscriber(modid="akashic_library",bus=Mod.EventBusSubscriber.Bus.MOD) public record AnglerRequest(int action) implements CustomPacketPayload {
    public static final Type<AnglerRequest> TYPE=new Type<>(new ResourceLocation("akashic_library:angler_request"));
    /**
     * The action is written as one byte and read back unsigned, so decoded values are 0–255.
     */
    public static final StreamCodec<FriendlyByteBuf,AnglerRequest> CODEC=StreamCodec.of((b,p)->b.writeByte(p.action),b->new AnglerRequest(b.readUnsignedByte()));
    @Override public Type<AnglerRequest> type(){return TYPE;}
    /**
     * Drops packets that are not server-bound or have an action outside 0–9. Action 0 opens, 1
     * thrusts, 2 toggles, 3 hooks and 9 combos. Actions 4–8 pass the check but do nothing.
     */
    @SubscribeEvent public static void register(FMLCommonSetupEvent e){AkashicLibraryMod.addNetworkMessage(TYPE,CODEC,(p,c)->{if(c.flow()!=PacketFlow.SERVERBOUND)return;if(p.action<0||p.action>9)return;c.enqueueWork(()->{Player r=c.player();if(r instanceof ServerPlayer s){if(p.action==0)AnglerRuntime.open(s);else if(p.action==1)AnglerRuntime.thrust(s);else if(p.action==2)AnglerRuntime.toggle(s);else if(p.action==3)AnglerRuntime.hook(s);else if(p.action==9)AnglerRuntime.combo(s);}});});}
}

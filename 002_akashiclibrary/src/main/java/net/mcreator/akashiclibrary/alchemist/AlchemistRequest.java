/*
 * Defines a one-byte client-to-server request that triggers alchemist actions. It is registered
 * with the mod network during common setup. The handler drops anything that is not serverbound or
 * has an action above 10. It then queues the matching action for the sending ServerPlayer.
 */
package net.mcreator.akashiclibrary.alchemist;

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

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record AlchemistRequest(int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<AlchemistRequest> TYPE=new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:alchemist_request"));
    /**
     * Writes the action as a single byte and reads it back unsigned, so decoded values range from
     * 0 to 255.
     */
    public static final StreamCodec<FriendlyByteBuf,AlchemistRequest> CODEC=StreamCodec.of((b,v)->b.writeByte(v.action),b->new AlchemistRequest(b.readUnsignedByte()));
    public CustomPacketPayload.Type<AlchemistRequest> type(){return TYPE;}
    /**
     * Actions: 0 opens the weapon screen, 1 throws a bomb, 2 toggles, 3 casts the laser, 4-7
     * select potion slots 0-3, 8 opens the potion menu, 9 launches the chain, and 10 stops the
     * laser.
     */
    @SubscribeEvent public static void register(FMLCommonSetupEvent e){AkashicLibraryMod.addNetworkMessage(TYPE,CODEC,(p,c)->{if(c.flow()!=PacketFlow.SERVERBOUND||p.action<0||p.action>10)return;c.enqueueWork(()->{Player sender=c.player();if(sender instanceof ServerPlayer player){if(p.action==0)AlchemistRuntime.open(player);else if(p.action==1)AlchemistRuntime.throwBomb(player);else if(p.action==2)AlchemistRuntime.toggle(player);else if(p.action==3)AlchemistLaser.cast(player);else if(p.action<=7)AlchemistRuntime.selectPotion(player,p.action-4);else if(p.action==8)AlchemistRuntime.openPotions(player);else if(p.action==9)AlchemistChain.launch(player);else AlchemistLaser.stop(player);}});});}
}

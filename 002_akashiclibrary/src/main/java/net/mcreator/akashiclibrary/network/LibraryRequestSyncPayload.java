/*
 * Resends a player's whole collection state on request. The exclusion list goes first. Then one
 * LibraryCollectionSyncPayload is sent per registered variant key, one per inventory stack whose
 * identity is registered, and one per registry item registered as a base item. The three passes do
 * not remove duplicates, so the same key can arrive more than once.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.mcreator.akashiclibrary.util.LibraryItemExclusionManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryRequestSyncPayload() implements CustomPacketPayload {
   public static final Type<LibraryRequestSyncPayload> TYPE = new Type(new ResourceLocation("akashic_library", "library_request_sync"));
   /**
    * Empty body: the packet type alone signals the request.
    */
   public static final StreamCodec<FriendlyByteBuf, LibraryRequestSyncPayload> STREAM_CODEC = StreamCodec.of(
      (buffer, message) -> {}, buffer -> new LibraryRequestSyncPayload()
   );

   @Override
   public Type<LibraryRequestSyncPayload> type() {
      return TYPE;
   }

   public static void handleData(LibraryRequestSyncPayload message, IPayloadContext context) {
      if (context.flow() == PacketFlow.SERVERBOUND) {
         context.enqueueWork(() -> {
            Player player = context.player();
            // Only a ServerPlayer gets the reply; the request carries nothing to validate.
            if (player instanceof ServerPlayer serverPlayer) {
               // The exclusion list is sent before any collection key, with false as its second
               // argument.
               PacketDistributor.sendToPlayer(
                  serverPlayer,
                  new LibraryExclusionSyncPayload(LibraryItemExclusionManager.getExcludedItems(), false)
               );

               // Each key that LibraryCollectionVariants.registered returns for the player goes
               // out as its own packet.
               for (String key : LibraryCollectionVariants.registered(player)) {
                  PacketDistributor.sendToPlayer(serverPlayer, new LibraryCollectionSyncPayload(key));
               }

               // The identity is computed for every slot, but a packet is sent only for a stack
               // that is not m_41619_ and whose identity is registered.
               for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                  ItemStack slotStack = player.m_150109_().m_8020_(slot);
                  String identity = LibraryCollectionVariants.identity(slotStack);
                  if (!slotStack.m_41619_() && LibraryCollectionHelper.isIdentityRegistered(player, identity)) {
                     PacketDistributor.sendToPlayer(serverPlayer, new LibraryCollectionSyncPayload(identity));
                  }
               }

               // Walks every item in f_257033_ and sends the getItemId value of each one
               // registered for the player. The cost is one isRegistered check per item type in
               // the registry.
               for (Item item : BuiltInRegistries.f_257033_) {
                  if (LibraryCollectionHelper.isRegistered(player, item)) {
                     String id = LibraryCollectionHelper.getItemId(item);
                     PacketDistributor.sendToPlayer(serverPlayer, new LibraryCollectionSyncPayload(id));
                  }
               }
            }
         });
      }
   }

   @SubscribeEvent
   public static void registerMessage(FMLCommonSetupEvent event) {
      AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryRequestSyncPayload::handleData);
   }
}

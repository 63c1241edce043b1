/*
 * Handles a client's request to register one item in the player's library collection. The client
 * sends either a plain item id or an identity string containing '|' for a variant. On the server,
 * the handler takes the first eligible inventory stack for that item and calls m_41774_(1) on it.
 * It then records both the identity and the base item, reruns the skill and hidden-set checks, and
 * sends set-unlock notices, set sync and collection sync back to the same player.
 */
package net.mcreator.akashiclibrary.network;

import java.util.HashSet;
import java.util.Set;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.profession.LibraryCollectionSkills;
import net.mcreator.akashiclibrary.set.LibrarySetConfigManager;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryCollectionLock;
import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.mcreator.akashiclibrary.util.LibraryConsumableIdentity;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.mcreator.akashiclibrary.util.LibrarySetBonusHelper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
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
public record LibraryRegisterItemPayload(String itemId) implements CustomPacketPayload {
   /**
    * Key under which registerMessage registers the codec and handler for this packet.
    */
   public static final Type<LibraryRegisterItemPayload> TYPE = new Type(new ResourceLocation("akashic_library", "library_register_item"));
   /**
    * The body is just the itemId string, written and read by the matching pair of buffer calls.
    */
   public static final StreamCodec<FriendlyByteBuf, LibraryRegisterItemPayload> STREAM_CODEC = StreamCodec.of(
      (buffer, message) -> buffer.m_130070_(message.itemId), buffer -> new LibraryRegisterItemPayload(buffer.m_130277_())
   );

   @Override
   public Type<LibraryRegisterItemPayload> type() {
      return TYPE;
   }

   public static void handleData(LibraryRegisterItemPayload message, IPayloadContext context) {
      // Only client-to-server packets are handled; any other flow is dropped without a reply.
      if (context.flow() == PacketFlow.SERVERBOUND) {
         // The body runs through enqueueWork, and any exception it throws reaches the
         // exceptionally handler below.
         context.enqueueWork(() -> {
            Player player = context.player();
            // A '|' marks a variant identity rather than a plain id. A plain id such as
            // 'minecraft:stone' is parsed directly. An identity string goes to
            // LibraryConsumableIdentity when it is supported there, and otherwise is resolved to
            // an item through LibraryItemIdentity.stack.
            boolean identityRequest = message.itemId().contains("|");
            ResourceLocation parsed;
            if (!identityRequest) {
               parsed = ResourceLocation.m_135820_(message.itemId());
            } else if (LibraryConsumableIdentity.supported(message.itemId())) {
               parsed = LibraryConsumableIdentity.baseItemId(message.itemId());
            } else {
               parsed = BuiltInRegistries.f_257033_.m_7981_(LibraryItemIdentity.stack(message.itemId()).m_41720_());
            }

            // A null parse ends the request silently, and so does an item that is absent or not
            // visible in the collection.
            if (parsed != null) {
               Item item = BuiltInRegistries.f_257033_.m_7745_(parsed);
               if (item != null && LibraryCollectionHelper.isVisibleInCollection(item)) {
                  ItemStack actual = ItemStack.f_41583_;

                  // Scans slots in index order and stops at the first stack of the same item that
                  // is not locked, matches the requested identity when one was given, and has an
                  // identity not yet registered. If no slot qualifies, actual keeps its f_41583_
                  // starting value.
                  for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                     ItemStack candidate = player.m_150109_().m_8020_(i);
                     if (!candidate.m_41619_()
                        && candidate.m_150930_(item)
                        && !LibraryCollectionLock.isLocked(candidate)
                        && (!identityRequest || LibraryCollectionVariants.identity(candidate).equals(message.itemId()))
                        && !LibraryCollectionHelper.isIdentityRegistered(player, LibraryCollectionVariants.identity(candidate))) {
                        actual = candidate;
                        break;
                     }
                  }

                  // The identity is taken from actual before branching, so the value registered
                  // and synced below belongs to the stack that is reduced.
                  String identity = LibraryCollectionVariants.identity(actual);
                  // Each of the first two branches only sends the player a message and changes no
                  // state.
                  if (actual.m_41619_()) {
                     player.m_213846_(Component.m_237113_("\ub4f1\ub85d \uac00\ub2a5\ud55c \uc544\uc774\ud15c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. \ub3c4\uac10 \ub4f1\ub85d \uc7a0\uae08 \uc5ec\ubd80\ub97c \ud655\uc778\ud558\uc138\uc694."));
                  } else if (LibraryCollectionHelper.isIdentityRegistered(player, identity)) {
                     player.m_213846_(Component.m_237113_("\uc774\ubbf8 \ub4f1\ub85d\ub41c \uc544\uc774\ud15c\uc785\ub2c8\ub2e4."));
                  } else {
                     // These two calls run before any registration call, so an exception in a
                     // later step leaves the stack change in place.
                     actual.m_41774_(1);
                     player.m_150109_().m_6596_();
                     // Snapshot of the sets unlocked before this registration. wood_set is checked
                     // separately from the configured sets. Comparing against this snapshot
                     // afterwards means only sets that became unlocked now trigger a notice.
                     Set<String> beforeUnlocked = new HashSet<>();
                     if (LibrarySetBonusHelper.isSetUnlocked(player, "wood_set")) {
                        beforeUnlocked.add("wood_set");
                     }

                     for (LibrarySetDefinition def : LibrarySetConfigManager.getAllSets()) {
                        if (LibrarySetBonusHelper.isSetUnlocked(player, def.getInternalId())) {
                           beforeUnlocked.add(def.getInternalId());
                        }
                     }

                     // The identity and base item are recorded, and skills and hidden sets are
                     // re-evaluated, all before the unlock comparison, so sets unlocked by these
                     // checks are announced too.
                     LibraryCollectionHelper.registerIdentity(player, identity);
                     LibraryCollectionHelper.registerItem(player, item);
                     LibraryCollectionSkills.check((ServerPlayer)player);
                     LibrarySetBonusHelper.checkHiddenSets(player);
                     ServerPlayer serverPlayer = (ServerPlayer)player;
                     if (!beforeUnlocked.contains("wood_set") && LibrarySetBonusHelper.isSetUnlocked(player, "wood_set")) {
                        PacketDistributor.sendToPlayer(serverPlayer, new LibrarySetUnlockedPayload("Wood Tool Set", "minecraft:oak_log"));
                     }

                     for (LibrarySetDefinition def : LibrarySetConfigManager.getAllSets()) {
                        if (!beforeUnlocked.contains(def.getInternalId()) && LibrarySetBonusHelper.isSetUnlocked(player, def.getInternalId())) {
                           PacketDistributor.sendToPlayer(serverPlayer, new LibrarySetUnlockedPayload(def.getDisplayName(), def.getIconItemId()));
                        }
                     }

                     // Set state is synced first, then one collection sync for the variant
                     // identity and one for the base item id, so the client receives both keys.
                     LibraryRequestSetSyncPayload.syncToPlayer(serverPlayer);
                     String itemId = LibraryCollectionHelper.getItemId(item);
                     PacketDistributor.sendToPlayer(serverPlayer, new LibraryCollectionSyncPayload(identity));
                     PacketDistributor.sendToPlayer(serverPlayer, new LibraryCollectionSyncPayload(itemId));
                     player.m_213846_(Component.m_237113_("\ub4f1\ub85d \uc131\uacf5: " + itemId));
                  }
               }
            }
         }).exceptionally(e -> {
            // If the queued work fails, the exception's message is passed to the connection's
            // m_129507_.
            context.connection().m_129507_(Component.m_237113_(e.getMessage()));
            return null;
         });
      }
   }

   @SubscribeEvent
   public static void registerMessage(FMLCommonSetupEvent event) {
      // Runs once during common setup, tying this type, codec and handler together.
      AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryRegisterItemPayload::handleData);
   }
}

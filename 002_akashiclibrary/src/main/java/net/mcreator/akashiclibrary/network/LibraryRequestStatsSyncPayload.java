/*
 * Answers a client request by sending that player a snapshot of their stats. createSync reads live
 * values on every call and caches nothing. It builds one LibraryStatsSyncPayload from each
 * configured stat's effective value, each registered custom effect's value, the invested luck,
 * tech and spirit, available points, strength, dexterity, intelligence and the build-protection
 * lock flag. The request itself carries no data.
 */
package net.mcreator.akashiclibrary.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.set.LibrarySetCustomEffectRegistry;
import net.mcreator.akashiclibrary.stat.LibraryStatConfigManager;
import net.mcreator.akashiclibrary.stat.LibraryStatDefinition;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryDynamicStatEffects;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryRequestStatsSyncPayload() implements CustomPacketPayload {
   public static final Type<LibraryRequestStatsSyncPayload> TYPE = new Type(
      new ResourceLocation("akashic_library", "library_request_stats_sync")
   );
   /**
    * Both encoder and decoder are empty, so the packet's type alone forms the request.
    */
   public static final StreamCodec<FriendlyByteBuf, LibraryRequestStatsSyncPayload> STREAM_CODEC = StreamCodec.of(
      (buffer, message) -> {}, buffer -> new LibraryRequestStatsSyncPayload()
   );

   @Override
   public Type<LibraryRequestStatsSyncPayload> type() {
      return TYPE;
   }

   public static void handleData(LibraryRequestStatsSyncPayload message, IPayloadContext context) {
      if (context.flow() == PacketFlow.SERVERBOUND) {
         context.enqueueWork(() -> {
            Player player = context.player();
            // Only a ServerPlayer is sent the reply; any other player gets nothing.
            if (player instanceof ServerPlayer serverPlayer) {
               PacketDistributor.sendToPlayer(serverPlayer, createSync(player));
            }
         });
      }
   }

   public static LibraryStatsSyncPayload createSync(Player player) {
      List<LibraryStatsSyncPayload.StatView> stats = new ArrayList<>();

      // Stats keep the order LibraryStatConfigManager.getAll returns, and each carries the
      // effective value from LibraryStatsHelper.
      for (LibraryStatDefinition stat : LibraryStatConfigManager.getAll()) {
         stats.add(new LibraryStatsSyncPayload.StatView(stat.getInternalId(), stat.getDisplayName(), LibraryStatsHelper.getEffectiveStatValue(player, stat.getInternalId())));
      }

      // LinkedHashMap keeps the custom effects in registry order, followed by the three invested
      // entries.
      Map<String, Double> effects = new LinkedHashMap<>();

      for (LibrarySetCustomEffectRegistry.CustomEffectEntry effect : LibrarySetCustomEffectRegistry.getAllEffects()) {
         effects.put(effect.getId(), LibraryDynamicStatEffects.getCustomValue(player, effect.getId()));
      }

      // These fixed keys are put after the registered effects, so an effect registered under the
      // same id would be overwritten here. Each getter result is cast to double to fit the map.
      effects.put("akashic_library:sync/invested_luck", (double)LibraryStatsHelper.getLuck(player));
      effects.put("akashic_library:sync/invested_tech", (double)LibraryStatsHelper.getTech(player));
      effects.put("akashic_library:sync/invested_spirit", (double)LibraryStatsHelper.getSpirit(player));
      return new LibraryStatsSyncPayload(
         stats, LibraryStatsHelper.getAvailablePoints(player), effects, 
            LibraryStatsHelper.getStrength(player),
            LibraryStatsHelper.getDexterity(player),
            LibraryStatsHelper.getIntelligence(player),
            LibraryBuildProtection.locked(player)
      );
   }

   @SubscribeEvent
   public static void registerMessage(FMLCommonSetupEvent event) {
      AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryRequestStatsSyncPayload::handleData);
   }
}

/*
 * Defines one payload for character slot traffic in both directions and registers its handler
 * during common setup. The codec writes operation, slot, active and created as one byte each, then
 * a message of at most 256 characters. Reads use unsigned bytes, so only values 0 to 255 survive
 * the trip; a written 300 arrives as 44. Received work is queued onto the main thread. On the
 * server the operation code picks an action, while on the client a range of codes is passed to the
 * client receiver.
 */
package net.mcreator.akashiclibrary.character;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.character.CharacterSlotsClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(
   modid = "akashic_library",
   bus = Mod.EventBusSubscriber.Bus.MOD
)
public record CharacterSlotPacket(int operation, int slot, int active, int created, String message) implements CustomPacketPayload {
   public static final Type<CharacterSlotPacket> TYPE = new Type<>(new ResourceLocation("akashic_library", "character_slots"));
   public static final StreamCodec<FriendlyByteBuf, CharacterSlotPacket> CODEC = StreamCodec.of((buffer, packet) -> {
      buffer.writeByte(packet.operation);
      buffer.writeByte(packet.slot);
      buffer.writeByte(packet.active);
      buffer.writeByte(packet.created);
      buffer.m_130072_(packet.message, 256);
   }, (buffer) -> {
      return new CharacterSlotPacket(buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.readUnsignedByte(), buffer.m_130136_(256));
   });

   public Type<CharacterSlotPacket> type() {
      return TYPE;
   }

   @SubscribeEvent
   public static void register(FMLCommonSetupEvent event) {
      AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (packet, context) -> {
         // Server side: 0 refreshes status, 1 selects a slot, 4 and 11 go to CharacterLiveSwitch
         // readiness and arrival, and every other code cancels a pending switch with a fixed
         // message.
         if (context.flow() == PacketFlow.SERVERBOUND) {
            context.enqueueWork(() -> {
               Player candidate = context.player();
               // Work without a server player attached does nothing.
               if (candidate instanceof ServerPlayer) {
                  ServerPlayer player = (ServerPlayer)candidate;
                  if (packet.operation == 0) {
                     CharacterSlots.status(player, "");
                  } else if (packet.operation == 1) {
                     CharacterSlots.select(player, packet.slot);
                  } else if (packet.operation == 4) {
                     CharacterLiveSwitch.ready(player, packet.slot);
                  } else if (packet.operation == 11) {
                     CharacterLiveSwitch.joined(player, packet.slot);
                  } else {
                     CharacterLiveSwitch.cancel(player, "전환 준비가 취소됐습니다.");
                  }
               }

            });
         } else {
            // Client side: only codes 2 through 12 are forwarded, except 11, which only the server
            // handler uses. DistExecutor keeps the client class from being touched on a dedicated
            // server.
            if (packet.operation >= 2 && packet.operation <= 12 && packet.operation != 11) {
               context.enqueueWork(() -> {
                  DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> {
                     return () -> {
                        CharacterSlotsClient.receive(packet);
                     };
                  });
               });
            }

         }
      });
   }
}

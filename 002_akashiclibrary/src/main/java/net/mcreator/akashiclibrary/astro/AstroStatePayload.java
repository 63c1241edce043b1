/*
 * Carries a player's combat mode snapshot from server to client: eligibility, whether the mode is
 * active, stars and the two cooldown end times. A codec writes and reads the fields in a fixed
 * order, and a handler registered at common setup queues valid client-bound packets for
 * AstroClient.
 */
package net.mcreator.akashiclibrary.astro;

import java.util.UUID;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.astro.AstroClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(
   modid = "akashic_library",
   bus = Mod.EventBusSubscriber.Bus.MOD
)
public record AstroStatePayload(UUID uuid, ResourceLocation dimension, long sequence, boolean eligible, boolean enabled, int stars, long constellation, long meteor) implements CustomPacketPayload {
   public static final CustomPacketPayload.Type<AstroStatePayload> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:astro_state"));
   /**
    * The reader must consume fields in the same order and widths as the writer. Stars travel as
    * one byte read back unsigned, so values from 0 to 255 survive.
    */
   public static final StreamCodec<FriendlyByteBuf, AstroStatePayload> CODEC = StreamCodec.of(
      (b, p) -> {
         b.m_130077_(p.uuid);
         b.m_130085_(p.dimension);
         b.writeLong(p.sequence);
         b.writeBoolean(p.eligible);
         b.writeBoolean(p.enabled);
         b.writeByte(p.stars);
         b.writeLong(p.constellation);
         b.writeLong(p.meteor);
      },
      b -> new AstroStatePayload(
         b.m_130259_(),
         b.m_130281_(),
         b.readLong(),
         b.readBoolean(),
         b.readBoolean(),
         b.readUnsignedByte(),
         b.readLong(),
         b.readLong()
      )
   );

   @Override
   public CustomPacketPayload.Type<AstroStatePayload> type() {
      return TYPE;
   }

   @SubscribeEvent
   public static void register(FMLCommonSetupEvent e) {
      AkashicLibraryMod.addNetworkMessage(
         TYPE,
         CODEC,
         (p, c) -> {
            // Drops packets not bound for the client, packets with sequence 0 or below, and those
            // with more than 6 stars. Accepted ones run on the main thread through enqueueWork.
            if (c.flow() == PacketFlow.CLIENTBOUND && p.sequence >= 1L && p.stars <= 6) {
               c.enqueueWork(() -> AstroClient.receive(p));
            }
         }
      );
   }
}

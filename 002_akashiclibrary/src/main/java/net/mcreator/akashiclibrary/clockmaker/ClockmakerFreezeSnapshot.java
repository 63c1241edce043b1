/*
 * Network payload that carries one CompoundTag to the client for ClockmakerFrozenClient. The codec
 * writes and reads the tag unchanged. register runs at common setup and adds the payload to the
 * mod's network together with a handler.
 */
package net.mcreator.akashiclibrary.clockmaker;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerFrozenClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record ClockmakerFreezeSnapshot(CompoundTag data) implements CustomPacketPayload {
  public static final Type<ClockmakerFreezeSnapshot> TYPE = new Type<>(new ResourceLocation("akashic_library:clockmaker_freeze"));
  public static final StreamCodec<FriendlyByteBuf, ClockmakerFreezeSnapshot> CODEC = StreamCodec.of(
    (b, p) -> b.m_130079_(p.data), b -> new ClockmakerFreezeSnapshot(b.m_130260_()));
  @Override public Type<ClockmakerFreezeSnapshot> type() { return TYPE; }

  @SubscribeEvent
  public static void register(FMLCommonSetupEvent event) {
    AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
      // The handler acts only on clientbound packets that carry a tag. It passes the tag to
      // receive through enqueueWork instead of calling receive directly.
      if (c.flow() != PacketFlow.CLIENTBOUND || p.data == null) return;
      c.enqueueWork(() -> ClockmakerFrozenClient.receive(p.data));
    });
  }
}

/*
 * Server-to-client packet carrying one NBT compound, which the codec writes and reads whole; the
 * client hands the compound to ClockmakerClient.receive on its own thread.
 */
package net.mcreator.akashiclibrary.clockmaker;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerClient;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The handler, registered at common setup, ignores packets arriving at the server and packets with
 * null data, so receive is called only client-side and with a tag.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record ClockmakerSnapshot(CompoundTag data) implements CustomPacketPayload { public static final Type<ClockmakerSnapshot> TYPE = new Type<>(new ResourceLocation("akashic_library:clockmaker_snapshot")); public static final StreamCodec<FriendlyByteBuf, ClockmakerSnapshot> CODEC = StreamCodec.of((b, p) -> b.m_130079_(p.data), b -> new ClockmakerSnapshot(b.m_130260_())); public Type<ClockmakerSnapshot> type() { return TYPE; } @SubscribeEvent public static void register(FMLCommonSetupEvent event) { AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> { if (c.flow() == PacketFlow.CLIENTBOUND && p.data != null) c.enqueueWork(() -> ClockmakerClient.receive(p.data)); }); } }

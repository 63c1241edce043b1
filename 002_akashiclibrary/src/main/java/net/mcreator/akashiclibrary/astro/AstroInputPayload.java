/*
 * Sends a chosen cast action from client to server as a single byte. The handler accepts only
 * serverbound packets whose action is LANCE to METEOR. It then casts through AstroRuntime on the
 * main thread, and only when the sender is a server player.
 */
package net.mcreator.akashiclibrary.astro;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record AstroInputPayload(int action) implements CustomPacketPayload {
	public static final Type<AstroInputPayload> TYPE = new Type<>(new ResourceLocation("akashic_library:astro_input"));
	/**
	 * The unsigned read yields 0 to 255; values outside the action range are dropped by the
	 * handler's check.
	 */
	public static final StreamCodec<FriendlyByteBuf, AstroInputPayload> CODEC = StreamCodec.of((b,p)->b.writeByte(p.action), b->new AstroInputPayload(b.readUnsignedByte()));
	@Override public Type<AstroInputPayload> type() { return TYPE; }
	@SubscribeEvent public static void register(FMLCommonSetupEvent e){ AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p,c)->{
		if(c.flow()==PacketFlow.SERVERBOUND && p.action >= AstroInput.LANCE && p.action <= AstroInput.METEOR) c.enqueueWork(()->{ var player=c.player(); if(player instanceof ServerPlayer sp) AstroRuntime.cast(sp,p.action); });
	}); }
}

/*
 * Carries casino messages, an action string and a JSON text, in one custom packet type and routes
 * them when they arrive. register runs at common setup and hooks up the codec and a handler queued
 * onto the main thread. Serverbound spins go to RouletteServer or SlotServer for the sending
 * player, and clientbound states go to the matching screen. Unknown actions are dropped.
 */
package net.mcreator.akashiclibrary.casino;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.casino.RouletteScreen;
import net.mcreator.akashiclibrary.client.casino.SlotScreen;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Casino traffic both ways, as an action name and a JSON text. To the server: "roulette_spin"
 * and "slot_spin" (each {nonce, stake[, bet]}). To the client: "roulette" and "slot", the table's
 * state {wait, message, nonce, gold[, result]}, shown by the matching screen.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record SlotPayload(String action, String json) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<SlotPayload> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library", "casino"));
	public static final StreamCodec<FriendlyByteBuf, SlotPayload> CODEC = StreamCodec.of((buf, value) -> {
		// The action is capped at 64 characters and the JSON at 32767, and the reader below uses
		// the same limits.
		buf.m_130072_(value.action, 64);
		buf.m_130072_(value.json, 32767);
	}, buf -> new SlotPayload(buf.m_130136_(64), buf.m_130136_(32767)));

	@Override
	public CustomPacketPayload.Type<SlotPayload> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent e) {
		// enqueueWork runs the handling on the main thread instead of the network thread.
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (payload, context) -> context.enqueueWork(() -> {
			if (context.flow() == PacketFlow.SERVERBOUND) {
				// A serverbound packet without a server player is ignored.
				if (!(context.player() instanceof ServerPlayer player)) return;
				if (payload.action.equals("roulette_spin")) RouletteServer.spin(player, payload.json);
				else if (payload.action.equals("slot_spin")) SlotServer.spin(player, payload.json);
			} else if (payload.action.equals("roulette")) RouletteScreen.receive(payload.json);
			else if (payload.action.equals("slot")) SlotScreen.receive(payload.json);
		}));
	}
}

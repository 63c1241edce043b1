/*
 * Carries a compound tag of engineer-arms state as a network payload, with CODEC writing and
 * reading the whole tag. register runs on the mod event bus during common setup and binds TYPE and
 * CODEC to a handler that passes the tag to EngineerArmsClient.receive.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.mech.arms.EngineerArmsClient;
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
public record EngineerArmsState(CompoundTag data) implements CustomPacketPayload {

	/**
	 * Identifier the payload is registered under; type() returns it so the network layer can match
	 * incoming messages to this codec and handler.
	 */
	public static final Type<EngineerArmsState> TYPE =
			new Type<>(new ResourceLocation("akashic_library", "engineer_arms_state"));

	public static final StreamCodec<FriendlyByteBuf, EngineerArmsState> CODEC =
			StreamCodec.of(
					(buf, msg) -> buf.m_130079_(msg.data),
					buf -> new EngineerArmsState(buf.m_130260_()));

	@Override
	public Type<EngineerArmsState> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (message, context) -> {
			// Serverbound messages and messages without a tag are dropped; accepted ones are
			// deferred through context.enqueueWork rather than handled inline.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null)
				context.enqueueWork(() -> EngineerArmsClient.receive(message.data));
		});
	}
}

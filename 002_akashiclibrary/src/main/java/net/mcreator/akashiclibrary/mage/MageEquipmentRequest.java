/*
 * Carries a client-to-server mage equipment command as two bytes, an action and an input mask. On
 * the server it dispatches to MageEquipmentRuntime: 0 passes the input mask, 1 toggles, 2 opens
 * and 3 suspends.
 */
package net.mcreator.akashiclibrary.mage;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record MageEquipmentRequest(int action, int mask) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<MageEquipmentRequest> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:mage_equipment_request"));
	public static final StreamCodec<FriendlyByteBuf, MageEquipmentRequest> CODEC = StreamCodec.of((b, p) -> {
		b.writeByte(p.action);
		b.writeByte(p.mask);
	}, b -> new MageEquipmentRequest(b.readUnsignedByte(), b.readUnsignedByte()));

	@Override
	public CustomPacketPayload.Type<MageEquipmentRequest> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
			// Packets that are not server-bound, or that have either field above 3, are dropped
			// before any work is queued.
			if (c.flow() != PacketFlow.SERVERBOUND || p.action > 3 || p.mask > 3)
				return;
			// The player lookup and runtime calls are deferred through enqueueWork; senders that
			// are not server players are ignored.
			c.enqueueWork(() -> {
				Player rawPlayer = c.player();
				if (!(rawPlayer instanceof ServerPlayer player))
					return;
				switch (p.action) {
					case 0 -> MageEquipmentRuntime.input(player, p.mask);
					case 1 -> MageEquipmentRuntime.toggle(player);
					case 2 -> MageEquipmentRuntime.open(player);
					case 3 -> MageEquipmentRuntime.suspend(player);
					default -> {
					}
				}
			});
		});
	}
}

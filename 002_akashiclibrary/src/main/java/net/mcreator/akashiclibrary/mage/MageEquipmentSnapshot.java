/*
 * Carries a compound NBT tag of mage equipment state from server to client, where
 * MageCombatClient.receive takes it; the codec only writes and reads the tag.
 */
package net.mcreator.akashiclibrary.mage;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.mage.MageCombatClient;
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
public record MageEquipmentSnapshot(CompoundTag data) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<MageEquipmentSnapshot> TYPE = new CustomPacketPayload.Type<>(new ResourceLocation("akashic_library:mage_equipment_state"));
	public static final StreamCodec<FriendlyByteBuf, MageEquipmentSnapshot> CODEC = StreamCodec.of((b, p) -> b.m_130079_(p.data), b -> new MageEquipmentSnapshot(b.m_130260_()));

	@Override
	public CustomPacketPayload.Type<MageEquipmentSnapshot> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
			// Only client-bound packets that hold a tag are accepted, so a null tag read from the
			// buffer never reaches the client code; the hand-off is deferred through enqueueWork.
			if (c.flow() == PacketFlow.CLIENTBOUND && p.data != null)
				c.enqueueWork(() -> MageCombatClient.receive(p.data));
		});
	}
}

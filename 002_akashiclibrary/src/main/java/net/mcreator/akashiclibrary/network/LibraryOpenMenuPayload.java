/*
 * Opens one of two library menus for the sender on the server. The client sends a single stats
 * flag. handleData acts only on packets flowing toward the server; inside enqueueWork it passes a
 * SimpleMenuProvider to NetworkHooks.openScreen for a ServerPlayer sender. The same flag picks
 * both the menu class and its title, so the two always agree. registerMessage adds the payload to
 * AkashicLibraryMod during common setup.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.world.inventory.LibraryGUIMenu;
import net.mcreator.akashiclibrary.world.inventory.LibraryStatsGUIMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Asks the server to open the collection codex, or with stats set the stats and ability points
 * menu, for the sender.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryOpenMenuPayload(boolean stats) implements CustomPacketPayload {
	public static final Type<LibraryOpenMenuPayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "library_open_menu"));
	public static final StreamCodec<FriendlyByteBuf, LibraryOpenMenuPayload> STREAM_CODEC = StreamCodec.of((buffer, message) -> buffer.writeBoolean(message.stats),
			buffer -> new LibraryOpenMenuPayload(buffer.readBoolean()));

	@Override
	public Type<LibraryOpenMenuPayload> type() {
		return TYPE;
	}

	/**
	 * Public, unlike the mech handlers, but it still does nothing with packets that arrive on the
	 * client.
	 */
	public static void handleData(LibraryOpenMenuPayload message, IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND)
			context.enqueueWork(() -> {
				// The factory builds LibraryStatsGUIMenu when stats is true and LibraryGUIMenu
				// otherwise, passing null as the third argument and ignoring the owner parameter;
				// the title is a fixed Korean literal chosen by the same flag.
				if (context.player() instanceof ServerPlayer player)
					NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, owner) -> message.stats ? new LibraryStatsGUIMenu(id, inventory, null) : new LibraryGUIMenu(id, inventory, null),
							Component.m_237113_(message.stats ? "스탯" : "도감")));
			});
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, LibraryOpenMenuPayload::handleData);
	}
}

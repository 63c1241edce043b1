/*
 * Carries the shop configuration JSON, a balances string and an admin flag from server to client,
 * and on arrival opens or refreshes the matching shop screen. The codec writes and reads the three
 * fields in the same order. The client handler picks a screen from the top-level keys of the
 * config JSON, checking them in a fixed order so the first match wins. The record registers itself
 * with the mod network at common setup.
 */
package net.mcreator.akashiclibrary.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.shop.LibraryAtmScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryEnhancementScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryMerchantScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryShopCartScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryShopScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryVendingScreen;
import net.mcreator.akashiclibrary.client.shop.LibraryWorkshopScreen;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record LibraryShopStatePayload(String config, String balances,boolean admin) implements CustomPacketPayload {
	public static final Type<LibraryShopStatePayload> TYPE = new Type<>(new ResourceLocation("akashic_library", "shop_state"));
	/**
	 * Strings are written with length caps of 2000000 for config and 500000 for balances, and the
	 * reader uses the same caps and order, so changing one side without the other breaks decoding.
	 */
	public static final StreamCodec<FriendlyByteBuf, LibraryShopStatePayload> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		buffer.m_130072_(message.config, 2000000);
		buffer.m_130072_(message.balances, 500000);
		buffer.writeBoolean(message.admin);
	}, buffer -> new LibraryShopStatePayload(buffer.m_130136_(2000000), buffer.m_130136_(500000), buffer.readBoolean()));

	@Override
	public Type<LibraryShopStatePayload> type() {
		return TYPE;
	}

	/**
	 * The client handler runs only for packets received on the client; a copy received by the
	 * server is ignored.
	 */
	public static void handleData(final LibraryShopStatePayload message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.CLIENTBOUND)
			ClientHandler.handleData(message, context);
	}

	private static final class ClientHandler {
		public static void handleData(LibraryShopStatePayload message, IPayloadContext context) {
			if (context.flow() == PacketFlow.CLIENTBOUND)
				context.enqueueWork(() -> {
					Minecraft mc = Minecraft.m_91087_();
					JsonObject data = JsonParser.parseString(message.config).getAsJsonObject();
					// Workshop state updates an open workshop screen, and switches to a new one
					// only when open is true and the enhancement screen is showing.
					if (data.has("workshop")) {
						if (mc.f_91080_ instanceof LibraryWorkshopScreen screen)
							screen.update(data);
						else if (data.get("open").getAsBoolean() && mc.f_91080_ instanceof LibraryEnhancementScreen)
							mc.m_91152_(new LibraryWorkshopScreen(data));
						return;
					}
					if (data.has("goldAtm")) {
						if (mc.f_91080_ instanceof LibraryAtmScreen screen)
							screen.update(data);
						else if (data.get("open").getAsBoolean())
							mc.m_91152_(new LibraryAtmScreen(data));
						return;
					}
					// Enhancement previews always show, either updating the current enhancement
					// screen or replacing whatever screen is open.
					if (data.has("enhancementPreview")) {
						if (mc.f_91080_ instanceof LibraryEnhancementScreen screen)
							screen.update(data);
						else
							mc.m_91152_(new LibraryEnhancementScreen(data));
						return;
					}
					if (data.has("vending")) {
						if (mc.f_91080_ instanceof LibraryVendingScreen screen)
							screen.update(data);
						else if (data.has("open") && data.get("open").getAsBoolean())
							mc.m_91152_(new LibraryVendingScreen(data));
						return;
					}
					if (data.has("merchantHub")) {
						mc.m_91152_(new LibraryMerchantScreen(data));
						return;
					}
					// Non-admin state goes to an open cart screen before the main shop screen is
					// considered; admin state skips the cart.
					if (!message.admin && mc.f_91080_ instanceof LibraryShopCartScreen cartScreen) {
						cartScreen.update(message.config, message.balances);
						return;
					}
					// The main shop is updated if it is open, otherwise it opens unless config has
					// refreshOnly set to true, so a refresh never pops the shop open; refreshOnly
					// false or absent opens it.
					if (mc.f_91080_ instanceof LibraryShopScreen screen)
						screen.update(message.config, message.balances, message.admin);
					else if (!JsonParser.parseString(message.config).getAsJsonObject().has("refreshOnly")
							|| !JsonParser.parseString(message.config).getAsJsonObject().get("refreshOnly").getAsBoolean())
						mc.m_91152_(new LibraryShopScreen(message.config, message.balances, message.admin));
				});
		}
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent e) {
		AkashicLibraryMod.addNetworkMessage(LibraryShopStatePayload.TYPE, LibraryShopStatePayload.STREAM_CODEC, LibraryShopStatePayload::handleData);
	}
}

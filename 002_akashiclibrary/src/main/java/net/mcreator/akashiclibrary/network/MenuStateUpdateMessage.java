/*
 * Sends one named piece of menu state between client and server and stores it in the receiver's
 * open menu. STREAM_CODEC tags the value with a kind byte so the reader knows which type to
 * rebuild. handleData files the value under a composite key in the menu's state map, and on the
 * client ClientHandler also pushes it to the current screen. No flow check is made, so the same
 * handler serves both directions.
 */
package net.mcreator.akashiclibrary.network;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.init.AkashicLibraryModScreens;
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

/**
 * One entry of a menu's state map, sent by MenuAccessor.sendMenuStateUpdate to the other side.
 * The state travels as a String, Boolean, Integer or Double; any other kind cannot be sent.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record MenuStateUpdateMessage(int elementType, String name, Object elementState) implements CustomPacketPayload {
	public static final Type<MenuStateUpdateMessage> TYPE = new Type<>(new ResourceLocation("akashic_library", "menu_state_update"));
	/**
	 * Element type, name (at most 256 characters), then one byte naming the kind of the state and
	 * the state itself.
	 */
	public static final StreamCodec<FriendlyByteBuf, MenuStateUpdateMessage> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		buffer.writeInt(message.elementType);
		// The name is capped at 256 when written, and the reader applies the same cap of 256.
		buffer.m_130072_(message.name, 256);
		// Kind bytes are 0 for String, 1 for Boolean, 2 for Integer and 3 for Double, and they
		// must match the reader's switch. A Float or Long state, for example, reaches the else
		// branch and throws during encoding.
		if (message.elementState instanceof String text) {
			buffer.writeByte(0);
			buffer.m_130070_(text);
		} else if (message.elementState instanceof Boolean flag) {
			buffer.writeByte(1);
			buffer.writeBoolean(flag);
		} else if (message.elementState instanceof Integer number) {
			buffer.writeByte(2);
			buffer.writeInt(number);
		} else if (message.elementState instanceof Double number) {
			buffer.writeByte(3);
			buffer.writeDouble(number);
		} else {
			throw new IllegalArgumentException("Unsupported menu state: " + message.elementState);
		}
	}, buffer -> {
		int elementType = buffer.readInt();
		String name = buffer.m_130136_(256);
		byte kind = buffer.readByte();
		// A kind byte outside 0 to 3 fails decoding with an exception instead of yielding a null
		// state.
		Object state = switch (kind) {
			case 0 -> buffer.m_130277_();
			case 1 -> buffer.readBoolean();
			case 2 -> buffer.readInt();
			case 3 -> buffer.readDouble();
			default -> throw new IllegalArgumentException("Unknown menu state kind: " + kind);
		};
		return new MenuStateUpdateMessage(elementType, name, state);
	});

	@Override
	public Type<MenuStateUpdateMessage> type() {
		return TYPE;
	}

	/**
	 * The entry goes into the receiver's open menu when that menu keeps a state map; on the client
	 * an open screen that accepts updates is refreshed as well. With no such menu open, nothing
	 * happens.
	 */
	public static void handleData(MenuStateUpdateMessage message, IPayloadContext context) {
		context.enqueueWork(() -> {
			if (context.player().f_36096_ instanceof AkashicLibraryModMenus.MenuAccessor menu) {
				// The key joins element type and name, so type 3 with name level becomes 3:level;
				// a later update with the same pair replaces the earlier value.
				menu.getMenuState().put(message.elementType + ":" + message.name, message.elementState);
				// The screen is refreshed only for packets flowing to the client; a serverbound
				// update changes the server's menu map alone.
				if (context.flow() == PacketFlow.CLIENTBOUND)
					ClientHandler.updateScreen(message);
			}
		});
	}

	/**
	 * Kept in its own nested class so the Minecraft client class is only resolved when the
	 * clientbound branch calls updateScreen.
	 */
	private static final class ClientHandler {
		static void updateScreen(MenuStateUpdateMessage message) {
			if (Minecraft.m_91087_().f_91080_ instanceof AkashicLibraryModScreens.ScreenAccessor accessor)
				accessor.updateMenuState(message.elementType, message.name, message.elementState);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		AkashicLibraryMod.addNetworkMessage(TYPE, STREAM_CODEC, MenuStateUpdateMessage::handleData);
	}
}

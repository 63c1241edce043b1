/*
 * Adds a button that opens the slot screen to pause menus, and relays slot requests to the server.
 * It also dispatches slot packets coming back from the server. Operation 12 packets fill the
 * per-slot summary text. Every other packet becomes the shared `state` that `CharacterSlotsScreen`
 * reads, and operations 3, 5, 8 and 10 also drive `CharacterSwitchClient`. Logging out forwards to
 * `CharacterSwitchClient.disconnected`.
 */
package net.mcreator.akashiclibrary.client.character;

import net.mcreator.akashiclibrary.character.CharacterIdentity;
import net.mcreator.akashiclibrary.character.CharacterSlotPacket;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class CharacterSlotsClient {
/**
 * One summary line per slot index 0 to 2, written only by operation 12 packets and blanked by the
 * slot screen each time it initialises.
 */
public static final String[] summaries = {"", "", ""};
/**
 * Latest non-summary packet, or null until one arrives after the screen clears it or `f_91073_`
 * changes.
 */
public static CharacterSlotPacket state;
private static Object level;
@SubscribeEvent
public static void menu(ScreenEvent.Init.Post event) {
    // Skips any screen that is not a pause screen, and skips while `f_91073_` is null.
    if (!(event.getScreen() instanceof PauseScreen)
            || Minecraft.m_91087_().f_91073_ == null)
        return;
    Screen screen = event.getScreen();
    int bottom = 0;
    // Finds the lowest button bottom edge, e.g. buttons ending at 180 on a 240-high screen give
    // 204 <= 236, so y = 184; on a 200-high screen 204 > 196, so y = 8.
    for (GuiEventListener listener : screen.m_6702_())
        if (listener instanceof Button button)
            bottom = Math.max(bottom, button.m_252907_() + button.m_93694_());
    // Place the button below the existing ones when it fits, otherwise at the top.
    int y = bottom + 24 <= screen.f_96544_ - 4 ? bottom + 4 : 8;
    event.addListener(Button.m_253074_(Component.m_237113_("클래스 슬롯"),
            press -> Minecraft.m_91087_().m_91152_(new CharacterSlotsScreen(screen)))
        .m_252987_(screen.f_96543_ / 2 - 102, y, 204, 20).m_253136_());
}
/**
 * Only operation and slot carry meaning here; the other packet fields go out as zeros and an empty
 * message.
 */
public static void request(int operation, int slot) {
    LibraryNetwork.sendToServer(new CharacterSlotPacket(operation, slot, 0, 0, ""));
}
public static void receive(CharacterSlotPacket packet) {
    if (packet.operation() == 12) {
        // Out-of-range slots are dropped, but the open slot screen is still refreshed.
        if (CharacterIdentity.valid(packet.slot())) summaries[packet.slot()] = packet.message();
        if (Minecraft.m_91087_().f_91080_ instanceof CharacterSlotsScreen slots) slots.refresh();
        return;
    }
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91073_ == null) return;
    // A changed `f_91073_` object discards state kept from the previous one before the new packet
    // is stored.
    if (level != mc.f_91073_) {level = mc.f_91073_; state = null;}
    state = packet;
    if (packet.operation() == 3)
        CharacterSwitchClient.prepare(packet.slot());
    else if (packet.operation() == 5)
        CharacterSwitchClient.cancel(packet.message());
    else if (packet.operation() == 8)
        CharacterSwitchClient.complete(packet.message());
    else if (packet.operation() == 10)
        CharacterSwitchClient.failed(packet.message());
    else if (mc.f_91080_ instanceof CharacterSlotsScreen slots)
        slots.refresh();
}
@SubscribeEvent
public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
    // `disconnected` ignores this while a switch is tearing down the world on purpose.
    CharacterSwitchClient.disconnected();
}
private CharacterSlotsClient() {}
}

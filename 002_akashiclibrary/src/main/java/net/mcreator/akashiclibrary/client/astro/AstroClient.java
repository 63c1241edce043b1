/*
 * Runs the client side of a star-based combat mode. Server state packets arrive through receive
 * and are kept only if they match the local player, its dimension and a newer sequence; the kept
 * state then gates the input, HUD and overlay handlers. Each client tick samples the left and
 * right key mappings and feeds them to AstroInput, sending any nonzero action to the server as an
 * AstroInputPayload. All fields are static and shared by these handlers. clearLevel resets them
 * whenever the level or player object changes, so it runs before receive and tick read them.
 */
package net.mcreator.akashiclibrary.client.astro;

import java.util.Locale;

import net.mcreator.akashiclibrary.astro.AstroInput;
import net.mcreator.akashiclibrary.astro.AstroInputPayload;
import net.mcreator.akashiclibrary.astro.AstroStatePayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AstroClient {
    /**
     * Latest accepted server state; it is null until a matching packet arrives and after each
     * reset.
     */
    private static AstroStatePayload state;
    private static ClientLevel level;
    private static LocalPlayer local;
    private static final AstroInput INPUT = new AstroInput();
    /**
     * Set by interactionConsumed and cleared once the right key is released, the mode turns
     * inactive, or a disabled state arrives.
     */
    private static boolean useConsumed;
    /**
     * Tick counter handed to AstroInput; it restarts from zero after each level or player change.
     */
    private static long inputTick;

    public static AstroStatePayload state() {
        return state;
    }

    // Drops all cached state when the client level or local player changes.
    private static void clearLevel() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel current = minecraft.f_91073_;
        // Objects are compared by identity, so a new player or level object also triggers the
        // reset.
        if (current != level || minecraft.f_91074_ != local) {
            level = current;
            local = minecraft.f_91074_;
            state = null;
            INPUT.clear();
            useConsumed = false;
            inputTick = 0L;
        }
    }

    public static void receive(AstroStatePayload packet) {
        clearLevel();
        Minecraft minecraft = Minecraft.m_91087_();
        // Packets for another player or another dimension are dropped without touching state.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null
                || !packet.uuid().equals(minecraft.f_91074_.m_20148_())
                || !packet.dimension().equals(minecraft.f_91073_.m_46472_().m_135782_())) {
            return;
        }
        // Ignore packets that are not newer than the current state.
        if (state == null || state.sequence() < packet.sequence()) {
            // A packet with an equal sequence is ignored too. Right after a reset, state is null,
            // so the next matching packet is always taken.
            state = packet;
            // A disabled state clears pending input so nothing carries over when the mode is
            // enabled again.
            if (!packet.enabled()) {
                INPUT.clear();
                useConsumed = false;
            }
        }
    }

    public static boolean active() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // True only while the state is enabled and the local player passes four more checks.
        return state != null && state.enabled()
                && player != null && player.m_6084_() && !player.m_5833_()
                && !player.m_20159_() && !player.m_5803_();
    }

    public static boolean both() {
        Minecraft minecraft = Minecraft.m_91087_();
        return active() && minecraft.f_91066_.f_92096_.m_90857_() && minecraft.f_91066_.f_92095_.m_90857_();
    }

    public static void interactionConsumed() {
        useConsumed = true;
        INPUT.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void click(InputEvent.InteractionKeyMappingTriggered event) {
        // receiveCanceled lets this run after other handlers cancel. Attack triggers, and use
        // triggers while both keys are held, are cancelled with no swing, so these presses reach
        // the server only through tick.
        if (active() && (event.isAttack() || both())) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        clearLevel();
        Minecraft minecraft = Minecraft.m_91087_();
        inputTick++;
        // An inactive mode, an open screen or a failed window check clears the input and consumed
        // flag.
        if (!active() || minecraft.f_91080_ != null || !minecraft.m_91302_()) {
            INPUT.clear();
            useConsumed = false;
            return;
        }
        boolean left = minecraft.f_91066_.f_92096_.m_90857_();
        boolean right = minecraft.f_91066_.f_92095_.m_90857_();
        if (!right) {
            useConsumed = false;
        }
        // While the use press is consumed, input stays clear until left is also held. For example,
        // holding right after consumption sends nothing, but then pressing left lets AstroInput
        // see both keys.
        if (minecraft.f_91074_.m_6117_() || (useConsumed && !left)) {
            INPUT.clear();
            return;
        }
        // Zero means no action this tick, so no packet is sent.
        int action = INPUT.update(left, right, inputTick);
        if (action != 0) {
            LibraryNetwork.sendToServer(new AstroInputPayload(action));
        }
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!active() || minecraft.f_91066_.f_92062_) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int y = graphics.m_280206_() - 90;
        // Six crosses 11 px wide at 16 px steps span 91 px, so starting 42 px left of center
        // roughly centres the row 90 px above the bottom edge.
        int x = width / 2 - 42;
        for (int star = 0; star < 6; star++) {
            boolean active = star < state.stars();
            // The first stars() crosses use the filled colour and the rest use the dim one.
            int color = active ? 0xFFFFDB78 : 0xFF54436D;
            graphics.m_280509_(x + star * 16 + 4, y, x + star * 16 + 7, y + 11, color);
            graphics.m_280509_(x + star * 16, y + 4, x + star * 16 + 11, y + 7, color);
        }
        long now = minecraft.f_91073_.m_46467_();
        // meteor is compared with the level game time; 30 ticks left shows as 1.5 seconds, and
        // Locale.ROOT keeps a dot as the decimal mark.
        String cooldown = state.meteor() > now
                ? " · 낙성 " + String.format(Locale.ROOT, "%.1f", (state.meteor() - now) / 20.0) + "초"
                : "";
        graphics.m_280137_(minecraft.f_91062_, "별 " + state.stars() + "/6" + cooldown, width / 2, y - 12, 0xFFE7CDFF);
        graphics.m_280056_(minecraft.f_91062_, "점성술사 전투 · 좌클릭 별빛 창 / 우클릭 성좌 / 양쪽 낙성", 8, 8, 0xE4CCFF, true);
    }

    // Hides the tacz overlays while astro combat is active.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gunHud(RenderGuiOverlayEvent.Pre event) {
        if (active() && event.getOverlay().id().m_135827_().equals("tacz")) {
            event.setCanceled(true);
        }
    }
}

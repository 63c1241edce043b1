/*
 * Drives the client side of the gunslinger combat mode from a single state tag that the server
 * sends to receive. While that tag marks the mode enabled, key presses and screen openings become
 * GunslingerRequest actions and mouse scrolling is suppressed. A client tick re-draws the held gun
 * after the selection changes, and a HUD overlay shows four groups of four guns from the same tag.
 * All fields are static and shared by these handlers, and context() clears them whenever the local
 * player or level object changes.
 */
package net.mcreator.akashiclibrary.client.gunslinger;

import com.mojang.blaze3d.platform.InputConstants;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.client.gui.GunRefitScreen;

import net.mcreator.akashiclibrary.gunslinger.GunslingerRequest;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class GunslingerClient {
    public static final KeyMapping MENU = new KeyMapping("key.akashic_library.gunslinger_menu", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.category.akashic_library.combat");
    public static final KeyMapping TOGGLE = new KeyMapping("key.akashic_library.gunslinger_toggle", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, "key.category.akashic_library.combat");

    /**
     * Last tag accepted by receive. It is null until one arrives and after each reset in
     * context().
     */
    private static CompoundTag state;
    /**
     * Typed as Object only because context() compares it by identity.
     */
    private static Object player;
    private static Object level;
    /**
     * Selection that tick still has to draw, or -1 for none. drawRetry limits how many ticks it
     * keeps trying.
     */
    private static int drawSlot = -1;
    private static int drawRetry;

    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(MENU);
            event.register(TOGGLE);
        }

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            event.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.GUNSLINGER.get(),
                    (menu, inventory, title) -> new GunslingerScreen(menu, inventory, title)));
        }
    }

    // Drops cached sync state whenever the local player or level instance changes.
    private static void context() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Comparison is by identity, so a new player or level object, or a switch to null, drops
        // the tag and any pending draw.
        if (player != minecraft.f_91074_ || level != minecraft.f_91073_) {
            player = minecraft.f_91074_;
            level = minecraft.f_91073_;
            state = null;
            drawSlot = -1;
        }
    }

    public static boolean active() {
        context();
        LocalPlayer authority = Minecraft.m_91087_().f_91074_;
        // eligible() below checks only the tag, while this also needs a player for which m_6084_()
        // holds.
        return authority != null && authority.m_6084_()
                && state != null
                && state.m_128471_("Enabled");
    }

    private static boolean eligible() {
        context();
        return state != null && state.m_128471_("Eligible");
    }

    public static void receive(CompoundTag tag) {
        context();
        Minecraft minecraft = Minecraft.m_91087_();
        // A tag is ignored unless its Player entry equals the local player's m_20148_() and its
        // Dimension entry equals the string of the current level's m_46472_().m_135782_().
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null
                || !tag.m_128403_("Player")
                || !minecraft.f_91074_.m_20148_().equals(tag.m_128342_("Player"))
                || !minecraft.f_91073_.m_46472_().m_135782_().toString().equals(tag.m_128461_("Dimension"))) {
            return;
        }
        // Selected is read before the overwrite so that a change can be detected. With no prior
        // tag it is -1, so the first enabled tag schedules a draw.
        int previous = state == null ? -1 : state.m_128451_("Selected");
        state = tag;
        minecraft.f_91074_.getPersistentData().m_128379_("akashic_gunslinger_combat_active",
                tag.m_128471_("Enabled"));
        // Example: if Selected moves from 2 to 5 while the mode is enabled, drawSlot becomes 5 and
        // tick gets ten attempts to draw it.
        if (tag.m_128471_("Enabled") && previous != tag.m_128451_("Selected")) {
            drawSlot = tag.m_128451_("Selected");
            drawRetry = 10;
        }
    }

    /**
     * Action codes sent from this class: 0 for the menu key, 1 for the toggle key, 2 with a group
     * index from 0 to 3, and 3 when a screen opens.
     */
    public static void request(int action, int slot) {
        LibraryNetwork.sendToServer(new GunslingerRequest(action, slot));
    }

    /**
     * Returns true for each key it claims. Only presses send requests, although releases and
     * repeats of claimed keys are claimed too. Nothing is claimed while a screen is open, when
     * m_91302_() is false, or for another window handle.
     */
    public static boolean key(long handle, int keyCode, int scanCode, int action) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ != null || !minecraft.m_91302_()
                || handle != minecraft.m_91268_().m_85439_()) {
            return false;
        }
        // The menu and toggle keys need only eligibility, so they work before the mode is enabled.
        if (eligible() && MENU.m_90832_(keyCode, scanCode)) {
            if (action == GLFW.GLFW_PRESS) request(0, 0);
            return true;
        }
        if (eligible() && TOGGLE.m_90832_(keyCode, scanCode)) {
            if (action == GLFW.GLFW_PRESS) request(1, 0);
            return true;
        }
        if (!active()) return false;
        // Number keys 1-9 are swallowed while active; only 1-4 select a gun group.
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
            if (keyCode <= GLFW.GLFW_KEY_4 && action == GLFW.GLFW_PRESS) {
                request(2, keyCode - GLFW.GLFW_KEY_1);
            }
            return true;
        }
        return minecraft.f_91066_.f_92094_.m_90832_(keyCode, scanCode)
                || minecraft.f_91066_.f_92093_.m_90832_(keyCode, scanCode);
    }

    public static boolean refitTransition(Screen current, Screen next) {
        // True when a GunRefitScreen opens, or when one is replaced by no screen, so opening or
        // closing the refit screen does not send action 3.
        return next instanceof GunRefitScreen || (next == null && current instanceof GunRefitScreen);
    }

    @SubscribeEvent
    public static void opened(ScreenEvent.Opening event) {
        if (active() && !refitTransition(event.getCurrentScreen(), event.getNewScreen())) {
            request(3, 0);
        }
    }

    @SubscribeEvent
    public static void scroll(InputEvent.MouseScrollingEvent event) {
        // Scrolling is cancelled only in game view; while a screen is open it passes through.
        if (active() && Minecraft.m_91087_().f_91080_ == null) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        context();
        Minecraft minecraft = Minecraft.m_91087_();
        // Leaving the mode drops any pending draw, so a later draw needs a new Selected change
        // from receive.
        if (!active()) {
            drawSlot = -1;
            return;
        }
        // drawRetry is decremented only while a draw is pending. Starting from 10 it allows ten
        // checks for the AkashicGunslingerHeld tag on the m_21205_() stack. If the tag never
        // appears, drawSlot stays set but no draw happens until receive schedules another.
        if (drawSlot >= 0 && drawRetry-- > 0 && minecraft.f_91074_.m_21205_().m_41782_()
                && minecraft.f_91074_.m_21205_().m_41783_().m_128441_("AkashicGunslingerHeld")) {
            IClientPlayerGunOperator operator = IClientPlayerGunOperator.fromLocalPlayer(minecraft.f_91074_);
            operator.draw(minecraft.f_91074_.m_21205_());
            drawSlot = -1;
        }
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        if (!active() || Minecraft.m_91087_().f_91066_.f_92062_) return;
        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int center = graphics.m_280182_() / 2;
        int top = graphics.m_280206_() - 117;
        // state cannot be null here, because active() returned true.
        ListTag guns = state.m_128437_("Guns", 10);
        int selected = state.m_128451_("Selected");
        int[] reloading = state.m_128465_("Reloading");
        for (int group = 0; group < 4; group++) {
            // Each group is 56 wide at a 60-pixel pitch. Group 0 starts at center - 118 and group
            // 3 ends at center + 118, so the row is centred.
            int left = center - 118 + group * 60;
            graphics.m_280509_(left, top, left + 56, top + 32, 0xD020252B);
            // Selected / 4 picks the highlighted group; for example, Selected 6 highlights group
            // 1.
            graphics.m_280637_(left, top, 56, 32, selected / 4 == group ? 0xFFFFD382 : 0xFF717C88);
            for (int slot = 0; slot < 4; slot++) {
                int global = group * 4 + slot;
                // Indexes past the end of Guns draw as the empty stack, so all sixteen bars appear
                // even when the list is short.
                ItemStack stack = global < guns.size() ? ItemStack.m_41712_(guns.m_128728_(global)) : ItemStack.f_41583_;
                graphics.m_280509_(left + 4 + slot * 12, top + 23, left + 13 + slot * 12, top + 26,
                        global == selected ? 0xFFFFD382 : (stack.m_41619_() ? 0xFF444B55 : 0xFF70B9C5));
                // A shorter Reloading array leaves the later slots unmarked.
                if (global < reloading.length && reloading[global] != 0) {
                    graphics.m_280509_(left + 4 + slot * 12, top + 28, left + 13 + slot * 12, top + 30, 0xFF9CCE76);
                }
            }
            // Shows the selected gun in its own group and the first gun of every other group; for
            // example, with Selected 6, group 1 shows gun 6 and group 2 shows gun 8.
            int displayed = selected / 4 == group ? selected : group * 4;
            if (displayed >= 0 && displayed < guns.size()) {
                graphics.m_280480_(ItemStack.m_41712_(guns.m_128728_(displayed)), left + 21, top + 3);
            }
            graphics.m_280056_(minecraft.f_91062_, String.valueOf(group + 1), left + 4, top + 6, 0xFFE3E6EC, false);
        }
        graphics.m_280137_(minecraft.f_91062_,
                "건슬링거 · 1~4 재입력 순환 · G 장착 / H 종료 · 보관 총 자동 마나 장전",
                center, top - 12, 0xFFE3E6EC);
    }

    private GunslingerClient() {
    }
}

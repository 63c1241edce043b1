/*
 * Client-side glue for the juggernaut mode. It keeps the last state tag the server sent for the
 * local player and uses it to gate keys, clicks, scrolling and screen openings. It also draws HUD
 * lines for the wave and slam cooldowns. The state-reading paths go through context(), which
 * clears the cached tag, the wave timer and every input and view helper as soon as the player or
 * world object changes. Incoming tags are routed by their Fx flags to the slam, guard and wave
 * helpers. Actions go back to the server as JuggernautRequest codes 0 to 3.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.bettercombat.logic.PlayerAttackHelper;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRequest;
import net.mcreator.akashiclibrary.juggernaut.JuggernautWaveRules;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.nbt.CompoundTag;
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

/** Client input, HUD and synced state for the juggernaut mode. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class JuggernautClient {
    /**
     * The defaults are G and F, limited to in-game use. Registration.keys registers both.
     */
    public static final KeyMapping MENU = new KeyMapping("key.akashic_library.juggernaut_menu", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.category.akashic_library.combat");
    public static final KeyMapping TOGGLE = new KeyMapping("key.akashic_library.juggernaut_toggle", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, "key.category.akashic_library.combat");
    /**
     * Player and world are held only for identity comparison in context().
     */
    private static CompoundTag state; private static Object player; private static Object world;
    private static final JuggernautWaveRules.Input WAVE_INPUT = new JuggernautWaveRules.Input();
    /**
     * Game time at which the wave can fire again, read from the "WaveReady" tag.
     * JuggernautWaveRules.remaining measures against it.
     */
    private static long waveReady;

    private static void context() {
        var minecraft = Minecraft.m_91087_(); if (player != minecraft.f_91074_ || world != minecraft.f_91073_) { player = minecraft.f_91074_; world = minecraft.f_91073_; state = null; waveReady = 0; WAVE_INPUT.clear(); JuggernautWaveView.clear(); JuggernautGuardInput.clear(); JuggernautGuardView.clear(); JuggernautSlamInput.clear(); JuggernautSlamView.clear(); }
    }
    public static boolean active() { context(); return state != null && state.m_128471_("Enabled"); }
    public static void receive(CompoundTag tag) {
        // A tag is dropped unless a player and world exist, it carries a "Player" UUID, and its
        // "Dimension" string matches the current dimension id.
        context(); var minecraft = Minecraft.m_91087_(); if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || !tag.m_128403_("Player") || !minecraft.f_91073_.m_46472_().m_135782_().toString().equals(tag.m_128461_("Dimension"))) return;
        // Slam effects go to the view for every player but to the input only for our own. The
        // early return keeps a slam tag from replacing state.
        if (tag.m_128441_("SlamFx")) { JuggernautSlamView.receive(tag); if (minecraft.f_91074_.m_20148_().equals(tag.m_128342_("Player"))) JuggernautSlamInput.receive(tag); return; }
        if (tag.m_128441_("GuardFx")) { JuggernautGuardView.receive(tag); return; }
        if (tag.m_128441_("WaveFx")) JuggernautWaveView.receive(tag);
        // For our own player, waveReady updates even from wave-effect tags, but state is replaced
        // only by plain state tags. When Enabled flips from true to false, pending wave, guard and
        // slam input is cleared and the pose and BetterCombat upswing are cancelled.
        if (minecraft.f_91074_.m_20148_().equals(tag.m_128342_("Player"))) { waveReady = tag.m_128454_("WaveReady"); if (!tag.m_128441_("WaveFx")) { boolean disabled = state != null && state.m_128471_("Enabled") && !tag.m_128471_("Enabled"); state = tag; if (disabled) { WAVE_INPUT.clear(); JuggernautGuardInput.clear(); JuggernautSlamInput.clear(); JuggernautPose.cancel(minecraft.f_91074_); ((MinecraftClient_BetterCombat) minecraft).cancelUpswing(); } JuggernautSlamInput.receive(tag); } }
    }
    /**
     * Returns true when the attack should be swallowed. The slam is checked first, then the guard,
     * then the wave.
     */
    public static boolean interceptAttack(boolean attack) {
        var minecraft = Minecraft.m_91087_();
        // Clearing the wave input here keeps a half-counted press from surviving while the mode is
        // off, a screen is open or the m_91302_ check fails.
        if (!active() || minecraft.f_91074_ == null || minecraft.f_91080_ != null || !minecraft.m_91302_()) { WAVE_INPUT.clear(); return false; }
        if (JuggernautSlamInput.poll(attack, false)) { WAVE_INPUT.clear(); return true; }
        // Attacks are swallowed while guarding.
        if (JuggernautGuardInput.held() || JuggernautGuardView.holding(minecraft.f_91074_)) { WAVE_INPUT.clear(); return true; }
        // A press counts if either the passed flag or the held state of the same mapping that tick
        // polls is set.
        var down = attack || minecraft.f_91066_.f_92096_.m_90857_();
        boolean block = minecraft.f_91066_.f_92090_.m_90857_(), busy = JuggernautWaveView.busy(minecraft.f_91074_);
        // The wave fires only when WAVE_INPUT reports a press, no wave is busy, the player's
        // m_6117_ is false and the cooldown has reached 0. It then sends action 3.
        if (WAVE_INPUT.press(down, block) && !busy && !minecraft.f_91074_.m_6117_() && JuggernautWaveRules.remaining(minecraft.f_91073_.m_46467_(), waveReady) == 0) {
            ((MinecraftClient_BetterCombat) minecraft).cancelUpswing();
            request(3);
        }
        // Also swallows the click while a wave runs, after WAVE_INPUT consumed the press, or
        // whenever down and block are held together.
        return busy || WAVE_INPUT.consumed() || down && block;
    }
    private static void request(int action) { LibraryNetwork.sendToServer(new JuggernautRequest(action)); }
    public static boolean key(long window, int key, int code, int action) {
        // Consumes nothing without a state tag, with a screen open, or when the event's window is
        // not the main window.
        context(); var minecraft = Minecraft.m_91087_(); if (state == null || minecraft.f_91080_ != null || !minecraft.m_91302_() || window != minecraft.m_91268_().m_85439_()) return false;
        // Only a press sends the request, but repeats and releases of the key are consumed too, so
        // the normal binding never sees them.
        if ((state.m_128471_("Eligible") || state.m_128471_("HasEquipment")) && MENU.m_90832_(key, code)) { if (action == GLFW.GLFW_PRESS) request(0); return true; }
        if ((state.m_128471_("Eligible") || active()) && TOGGLE.m_90832_(key, code)) { if (action == GLFW.GLFW_PRESS) request(1); return true; }
        // While active, number keys 1 to 9 and two further mappings are swallowed without any
        // request being sent.
        return active() && (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_9 || minecraft.f_91066_.f_92094_.m_90832_(key, code) || minecraft.f_91066_.f_92093_.m_90832_(key, code));
    }
    /**
     * Runs on the END phase. interceptAttack is polled with the held state every tick, so holding
     * the button advances the input without click events. JuggernautPose.attach then runs for
     * every player it reports as visible.
     */
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) { if (event.phase != TickEvent.Phase.END) return; context(); JuggernautSlamInput.tick(); JuggernautSlamView.prune(); JuggernautGuardInput.tick(); JuggernautGuardView.prune(); JuggernautWaveView.prune(); JuggernautPose.prune(); var minecraft = Minecraft.m_91087_(); interceptAttack(minecraft.f_91066_.f_92096_.m_90857_()); if (minecraft.f_91073_ != null) for (var player : minecraft.f_91073_.m_6907_()) if (JuggernautPose.visible(player)) JuggernautPose.attach(player); }
    /**
     * Only the START phase for the local player moves the pose.
     */
    @SubscribeEvent public static void movement(TickEvent.PlayerTickEvent event) { var player = Minecraft.m_91087_().f_91074_; if (event.phase == TickEvent.Phase.START && player != null && event.player == player) JuggernautPose.moveLocal(player); }
    /**
     * Any screen opening while active sends action 2.
     */
    @SubscribeEvent public static void opened(ScreenEvent.Opening event) { if (active() && event.getNewScreen() != null) request(2); }
    /** Joins the two intercepts to the click they swallow (as PriestCombatInput.interact does): use goes to the guard, attack to slam/guard/wave. */
    @SubscribeEvent public static void click(InputEvent.InteractionKeyMappingTriggered event) { if (event.isUseItem() ? JuggernautGuardInput.interceptUse() : event.isAttack() && interceptAttack(true)) { event.setCanceled(true); event.setSwingHand(false); } }
    @SubscribeEvent public static void scroll(InputEvent.MouseScrollingEvent event) { if (active() && Minecraft.m_91087_().f_91080_ == null) event.setCanceled(true); }
    /**
     * Both lines are hidden while the f_92062_ option is set. Cooldowns are ticks divided by 20,
     * so 30 remaining ticks shows "1.5".
     */
    @SubscribeEvent public static void hud(RenderGuiEvent.Post event) { if (active() && !Minecraft.m_91087_().f_91066_.f_92062_) event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, "저거너트 · 좌 4연격 / 우 가드·패링 / Shift+좌 검기 / 양쪽 모아찍기 / F 일반 / G 무기", 8, 8, 0xFFE5DFD3, true); if (active() && Minecraft.m_91087_().f_91073_ != null && !Minecraft.m_91087_().f_91066_.f_92062_) { long left = JuggernautWaveRules.remaining(Minecraft.m_91087_().f_91073_.m_46467_(), waveReady); event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, left > 0 ? String.format(Locale.ROOT, "파쇄 검기 · %.1f초", left / 20F) : "파쇄 검기 · 준비", 8, 21, 0xFFBFCFDF, true); long smash = JuggernautSlamInput.remaining(); event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, smash > 0 ? String.format(Locale.ROOT, "모아찍기 · %.1f초", smash / 20F) : "모아찍기 · 최대 2초 충전 / 마나 30", 8, 34, 0xFFE5C895, true); } }
    /**
     * Runs on the MOD bus. Screen binding and the BetterCombat ATTACK_START hook are queued
     * through enqueueWork. The hook passes the attack animation, capped cooldown ticks and upswing
     * rate to JuggernautPose.start.
     */
    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration { @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) { event.register(MENU); event.register(TOGGLE); } @SubscribeEvent public static void setup(FMLClientSetupEvent event) { event.enqueueWork(() -> { MenuScreens.m_96206_(AkashicLibraryModMenus.JUGGERNAUT.get(), (menu, inventory, title) -> new JuggernautScreen(menu, inventory, title)); BetterCombatClientEvents.ATTACK_START.register((player, hand) -> JuggernautPose.start(player, hand.attack().animation(), PlayerAttackHelper.getAttackCooldownTicksCapped(player), (float) hand.upswingRate())); }); } }
}

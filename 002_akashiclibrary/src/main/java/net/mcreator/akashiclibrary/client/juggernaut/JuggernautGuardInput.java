/*
 * Tracks whether the guard input is held on the client and reports it to the server. Key and mouse
 * events, tick and use interception all go through set, which forces a release whenever allowed
 * fails or a slam blocks input, and which acts only on a change. A press sends request 4, a
 * release sends 5, and while the guard is held a request 6 goes out every 10 ticks of the player's
 * counter.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRequest;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 使用キーによる盾姿勢の入力。押下・解除・保持中の定期通知をサーバーへ送る。 */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class JuggernautGuardInput {
    private static boolean pressed;
    private static int nextHeartbeat;

    private static boolean allowed() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null && mc.f_91073_ != null && mc.f_91080_ == null && mc.m_91302_()
            && mc.f_91074_.m_6084_() && !mc.f_91074_.m_5833_() && JuggernautClient.active();
    }

    public static boolean held() { return pressed; }
    public static void suspend() { set(false); }
    /**
     * Resets the state without sending a release request. By contrast, suspend goes through set
     * and sends 5 if the guard was held.
     */
    public static void clear() { pressed = false; nextHeartbeat = 0; }

    private static void request(int action) {
        LibraryNetwork.sendToServer(new JuggernautRequest(action));
    }

    private static void set(boolean down) {
        Minecraft mc = Minecraft.m_91087_();
        down = down && allowed() && !JuggernautSlamInput.blocked();
        if (down == pressed) return;
        pressed = down;
        // pressed is updated before this check, so without a player the state changes but no
        // request is sent and no pose is shown.
        if (mc.f_91074_ == null) return;
        if (down) {
            ((MinecraftClient_BetterCombat) mc).cancelUpswing();
            // The guard pose is skipped while a wave or slam is on screen, but the press request
            // is still sent.
            if (!JuggernautWaveView.busy(mc.f_91074_) && !JuggernautSlamView.visible(mc.f_91074_)) JuggernautGuardView.press(mc.f_91074_);
            nextHeartbeat = mc.f_91074_.f_19797_ + 10;
            request(4);
        } else {
            JuggernautGuardView.release(mc.f_91074_);
            request(5);
        }
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        set(mc.f_91066_.f_92095_.m_90857_());
        if (pressed && mc.f_91074_ != null && mc.f_91074_.f_19797_ >= nextHeartbeat) {
            nextHeartbeat = mc.f_91074_.f_19797_ + 10;
            request(6);
        }
    }

    /** 使用入力を横取りする。処理した場合はtrueを返す。 */
    public static boolean interceptUse() {
        if (!allowed()) return false;
        // When a slam takes the input, the guard is dropped and the use is consumed. Otherwise the
        // guard follows the key and the use is consumed anyway.
        if (JuggernautSlamInput.poll(false, true)) {
            set(false);
            return true;
        }
        set(Minecraft.m_91087_().f_91066_.f_92095_.m_90857_());
        return true;
    }

    @SubscribeEvent
    public static void mouse(InputEvent.MouseButton.Post e) {
        // GLFW action 2 is a repeat and is ignored; action 1 raises the guard and any other action
        // releases it.
        if (Minecraft.m_91087_().f_91066_.f_92095_.m_90830_(e.getButton()) && e.getAction() != 2)
            set(e.getAction() == 1);
    }

    @SubscribeEvent
    public static void key(InputEvent.Key e) {
        if (Minecraft.m_91087_().f_91066_.f_92095_.m_90832_(e.getKey(), e.getScanCode()) && e.getAction() != 2)
            set(e.getAction() == 1);
    }

    private JuggernautGuardInput() {}
}

/*
 * Keeps one guard display state per player UUID. press starts a view from the player's current
 * pose, and while the guard is held, control blends into the raised pose with recoil. release
 * captures the pose at that moment so it can blend back to rest over LOWER_TICKS. receive applies
 * server updates, and prune drops views whose player has left the level, has been removed, no
 * longer passes JuggernautPose.visible, or has finished lowering.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** プレイヤーごとの盾姿勢の表示状態。 */
public final class JuggernautGuardView {
    private static final Map<UUID, View> VIEWS = new HashMap<>();

    private static final class View {
        final AbstractClientPlayer player;
        JuggernautMotion.Control entry;
        JuggernautMotion.Control release;
        double start;
        /**
         * stopped is -1 while the guard is held; impact starts far enough back that recoil stays 0
         * until a hit arrives.
         */
        double stopped = -1;
        double impact = -100;
        boolean perfect;

        View(AbstractClientPlayer p) {
            player = p;
            entry = JuggernautPose.beginGuard(p);
            start = p.f_19797_;
        }
    }

    public static void clear() { VIEWS.clear(); }
    public static boolean holding(AbstractClientPlayer p) {
        View v = p == null ? null : VIEWS.get(p.m_20148_());
        // The object check ignores a view left by a different player object with the same UUID.
        return v != null && v.player == p && v.stopped < 0;
    }
    public static boolean visible(AbstractClientPlayer p) {
        View v = p == null ? null : VIEWS.get(p.m_20148_());
        return v != null && v.player == p && (v.stopped < 0 || p.f_19797_ - v.stopped < JuggernautGuardMotion.LOWER_TICKS);
    }

    public static void press(AbstractClientPlayer p) {
        // A view that is still lowering is replaced, so the raise restarts from the player's
        // current pose.
        if (!holding(p)) VIEWS.put(p.m_20148_(), new View(p));
    }

    public static void release(AbstractClientPlayer p) {
        View v = VIEWS.get(p.m_20148_());
        if (v != null && v.stopped < 0) {
            // Captured at partial 0 so that lowering blends from the last held pose.
            v.release = control(p, 0);
            v.stopped = p.f_19797_;
        }
    }

    public static JuggernautMotion.Control control(AbstractClientPlayer p, float partial) {
        View v = VIEWS.get(p.m_20148_());
        if (v == null) return JuggernautMotion.rest();
        double time = p.f_19797_ + partial;
        if (v.stopped >= 0) return JuggernautMotion.blend(v.release, JuggernautMotion.rest(), (float) (time - v.stopped) / JuggernautGuardMotion.LOWER_TICKS);
        return JuggernautGuardMotion.raise(v.entry, (float) (time - v.start), JuggernautGuardMotion.recoil((float) (time - v.impact)), v.perfect);
    }

    public static void receive(CompoundTag n) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Player entity = mc.f_91073_.m_46003_(n.m_128342_("Player"));
        if (!(entity instanceof AbstractClientPlayer p)) return;
        if (!n.m_128471_("GuardHeld")) { release(p); return; }
        press(p);
        View v = VIEWS.get(p.m_20148_());
        int fx = n.m_128451_("GuardFx");
        // 他プレイヤーは経過時間から構え始めの時刻を補正する。
        if (p != mc.f_91074_) v.start = p.f_19797_ - Math.max(0, Math.min(30, mc.f_91073_.m_46467_() - n.m_128454_("GuardStart")));
        // Hit effects 2 and 3 rewind impact by up to 7 ticks, the full recoil span, and effect 3
        // marks the hit as parried.
        if (fx == 2 || fx == 3) {
            v.impact = p.f_19797_ - Math.max(0, Math.min(7, mc.f_91073_.m_46467_() - n.m_128454_("GuardTime")));
            v.perfect = fx == 3;
        }
    }

    public static void prune() {
        Minecraft mc = Minecraft.m_91087_();
        VIEWS.values().removeIf(v -> v.player.m_9236_() != mc.f_91073_ || v.player.m_213877_() || !JuggernautPose.visible(v.player)
            || (v.stopped >= 0 && v.player.f_19797_ - v.stopped >= JuggernautGuardMotion.LOWER_TICKS));
    }


    private JuggernautGuardView() {}
}

/*
 * Turns the attack and use keys into slam requests on the client. Each tick, poll() feeds the keys
 * plus eligibility, busy and cooldown flags into a shared JuggernautSlamRules.Input and sends
 * numbered requests to the server for the action it returns. receive() applies server state by
 * setting the cooldown end and closing the pending window when an effect tag arrives. INPUT, the
 * pending window and the slam view decide blocked(), which poll() reports so vanilla input can be
 * suppressed.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRequest;
import net.mcreator.akashiclibrary.juggernaut.JuggernautSlamRules;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;

public final class JuggernautSlamInput {
    private static final JuggernautSlamRules.Input INPUT = new JuggernautSlamRules.Input();
    /**
     * Game time at which the slam is available again, as sent by the server.
     */
    private static long ready;
    /**
     * Player tick at which request 9 is next sent while charging.
     */
    private static int heartbeat;
    /**
     * Player tick before which input stays blocked while a start request awaits the server's
     * reply.
     */
    private static int pendingUntil;

    public static void clear() {
        INPUT.clear();
        ready = 0L;
        pendingUntil = 0;
        heartbeat = 0;
    }

    private static void request(int action) {
        LibraryNetwork.sendToServer(new JuggernautRequest(action));
    }

    /**
     * A SlamFx tag means the server answered, so the pending window ends; any value other than 1
     * also ends INPUT's state.
     */
    public static void receive(CompoundTag nbt) {
        ready = nbt.m_128454_("SlamReady");
        if (nbt.m_128441_("SlamFx")) {
            pendingUntil = 0;
            if (nbt.m_128451_("SlamFx") != 1) INPUT.ended();
        }
    }

    public static long remaining() {
        Minecraft mc = Minecraft.m_91087_();
        // Ticks left on the cooldown; 0 when no level is loaded and never negative.
        return mc.f_91073_ == null ? 0L : Math.max(0L, ready - mc.f_91073_.m_46467_());
    }

    public static boolean blocked() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return INPUT.blocked() || (p != null && (p.f_19797_ < pendingUntil || JuggernautSlamView.visible(p)));
    }

    public static void tick() {
        poll(false, false);
    }

    /** Returns whether the local first-person overlay currently blocks vanilla input. */
    public static boolean poll(boolean vanillaAttack, boolean useDown) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // Allowed only with a living, non-spectator player, a loaded level, no open screen, an
        // active window and the Juggernaut client active.
        boolean allowed = p != null && mc.f_91073_ != null && mc.f_91080_ == null && mc.m_91302_()
                && p.m_6084_() && !p.m_5833_() && JuggernautClient.active();
        boolean busy = p != null && (JuggernautWaveView.busy(p) || JuggernautSlamView.visible(p)
                || p.f_19797_ < pendingUntil);
        int action = INPUT.poll(vanillaAttack || mc.f_91066_.f_92096_.m_90857_(),
                useDown || mc.f_91066_.f_92095_.m_90857_(), allowed, busy, remaining() == 0L);

        // Action 1 starts a slam: guard input is suspended, the Better Combat upswing is
        // cancelled, input is blocked for up to 60 ticks awaiting the server, and the first repeat
        // is scheduled 10 ticks later.
        if (action == 1) {
            JuggernautGuardInput.suspend();
            ((MinecraftClient_BetterCombat) mc).cancelUpswing();
            pendingUntil = p.f_19797_ + 60;
            heartbeat = p.f_19797_ + 10;
            request(7);
        } else if (action == 2) {
            request(8);
        } else if (action == 3) {
            pendingUntil = 0;
            request(10);
        }

        // Request 9 repeats every 10 ticks for as long as INPUT reports charging.
        if (INPUT.charging() && p != null && p.f_19797_ >= heartbeat) {
            heartbeat = p.f_19797_ + 10;
            request(9);
        }
        return allowed && blocked();
    }

    private JuggernautSlamInput() {}
}

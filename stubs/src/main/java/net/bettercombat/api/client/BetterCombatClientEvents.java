// Stand-in for Better Combat in this project: client-side attack events.
package net.bettercombat.api.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.bettercombat.api.AttackHand;
import net.minecraft.client.player.LocalPlayer;

public final class BetterCombatClientEvents {
    /** Posted when the local player starts an attack. */
    public static final Publisher<PlayerAttackStart> ATTACK_START = new Publisher<>();

    private BetterCombatClientEvents() {
    }

    @FunctionalInterface
    public interface PlayerAttackStart {
        void onPlayerAttackStart(LocalPlayer player, AttackHand attackHand);
    }

    public static final class Publisher<T> {
        private final List<T> listeners = new CopyOnWriteArrayList<>();

        public void register(T listener) {
            listeners.add(listener);
        }

        public List<T> listeners() {
            return listeners;
        }
    }

    /** Tells every attack-start listener. */
    public static void fireAttackStart(LocalPlayer player, AttackHand hand) {
        for (PlayerAttackStart listener : ATTACK_START.listeners()) listener.onPlayerAttackStart(player, hand);
    }
}

/*
 * Decides whether a shadow shows: it appears DELAY ticks after activity starts and hides once
 * IDLE_TICKS pass without activity.
 */
package net.mcreator.akashiclibrary.miner;

public final class MinerShadowPresence {
    public static final int IDLE_TICKS = 60;
    private long lastActivity = -1;
    private long showAt = Long.MAX_VALUE;

    public void observe(long now, boolean movingOrAttacking) {
        // After a full idle gap the pending show time is dropped, so the next activity waits the
        // whole delay again.
        if (lastActivity >= 0 && now - lastActivity >= IDLE_TICKS) {
            showAt = Long.MAX_VALUE;
        }
        if (movingOrAttacking) {
            if (showAt == Long.MAX_VALUE) showAt = now + MinerRules.DELAY;
            lastActivity = now;
        }
    }

    public boolean visible(long now) {
        // Example: a single activity at tick 0 makes it visible from tick 20 through 59.
        return lastActivity >= 0 && now >= showAt && now - lastActivity < IDLE_TICKS;
    }

    public void clear() {
        lastActivity = -1;
        showAt = Long.MAX_VALUE;
    }
}

/*
 * Turns a three-bit input mask, fed to input with a tick time, into actions. chord fires once
 * while bits 1 and 2 are both held. upper and spin each fire once per hold, after two ticks. basic
 * stays true on every check while bit 1 alone is held. Only changes to the two low bits restart
 * the timer and clear the used flags.
 */
package net.mcreator.akashiclibrary.miner;

public final class MinerControls {
    private int mask;
    private long since;
    private boolean usedRight;
    private boolean usedSpin;
    private boolean usedChord;

    public void input(int next, long now) {
        // Out-of-range masks are dropped and leave all state unchanged.
        if (next < 0 || next > 7) return;
        int before = mask & 3;
        int buttons = next & 3;
        if (buttons != before) {
            since = now;
            if ((buttons & 2) == 0) usedRight = false;
            if ((buttons & 1) == 0) usedSpin = false;
            // Example: input(3,10) then chord() returns true; input(1,12) keeps usedChord set, so
            // basic stays false until both bits are released.
            if (buttons == 0) usedChord = false;
        }
        mask = next;
    }

    public boolean chord() {
        if ((mask & 3) != 3 || usedChord) return false;
        usedChord = true;
        return true;
    }

    public boolean both() {
        return (mask & 3) == 3;
    }

    public boolean basic(long now) {
        return (mask & 3) == 1 && (mask & 4) == 0 && now - since >= 2 && !usedChord;
    }

    public boolean upper(long now) {
        if ((mask & 3) != 2 || now - since < 2 || usedRight || usedChord) return false;
        usedRight = true;
        return true;
    }

    public boolean spin(long now) {
        if (mask != 5 || now - since < 2 || usedSpin || usedChord) return false;
        usedSpin = true;
        return true;
    }

    public void reset() {
        mask = 0;
        since = 0;
        usedChord = false;
        usedSpin = false;
        usedRight = false;
    }
}

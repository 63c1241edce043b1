/*
 * Turns a stream of button masks (1 left, 2 right, 3 both, 0 none) into taps and held actions that
 * callers poll with the same tick clock. A mask not refreshed for 8 ticks reads as 0. A new or
 * suspended controller ignores input until a release arrives.
 */
package net.mcreator.akashiclibrary.spirit;

public final class SpiritControls {
    private int mask; private long since; private long last = -100L;
    private long pendingUntil = -100L; private boolean chord; private boolean chordUsed; private boolean rightUsed; private boolean leftUsed; private boolean pendingLeft; private boolean pendingRight;
    private boolean suspended = true;
    public void input(int next, long now) {
        if (next < 0 || next > 3) return;
        if (suspended) { if (next != 0) return; suspended = false; }
        // 짧게 눌렀다 뗀 단일 버튼 입력은 8틱 동안 보류해 둔다.
        if (next == 0 && mask == 1 && !chord && !leftUsed) { pendingLeft = true; pendingUntil = now + 8L; }
        if (next == 0 && mask == 2 && !chord && !rightUsed) { pendingRight = true; pendingUntil = now + 8L; }
        if (mask != next) { since = now; if (next == 1 && mask == 0) leftUsed = false; mask = next; }
        last = now;
        if (next == 3) { chord = true; pendingLeft = false; pendingRight = false; }
        if (next == 0) { chord = false; chordUsed = false; rightUsed = false; }
    }
    public int mask(long now) { return suspended || now - last >= 8L ? 0 : mask; }
    public boolean suspended() { return suspended; }
    public boolean both(long now) { if (mask(now) == 3 && !chordUsed) { chordUsed = rightUsed = true; return true; } return false; }
    public boolean left(long now) { return mask(now) == 1 && !chord && now - since >= 2L; }
    /**
     * A queued tap wins while its window is open. Otherwise a left held 2 or more ticks fires on
     * every poll, and leftUsed stops the release from queueing a second tap.
     */
    public boolean takeLeft(long now) { if (!suspended && pendingLeft && mask(now) == 0 && now < pendingUntil) { pendingLeft = false; return true; } if (left(now)) { pendingLeft = false; leftUsed = true; return true; } return false; }
    public boolean right(long now) { if (!suspended && pendingRight && mask(now) == 0 && now < pendingUntil) { pendingRight = false; return true; } if (mask(now) == 2 && !chord && !rightUsed && now - since >= 2L) { pendingRight = false; rightUsed = true; return true; } return false; }
    public void suspend() { mask = 0; last = -100L; chord = false; chordUsed = rightUsed = leftUsed = pendingLeft = pendingRight = false; suspended = true; }
}

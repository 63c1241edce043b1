/*
 * Turns left and right button states, sampled once per tick, into actions. A fresh press waits two
 * ticks so that a second button can turn it into a both-button chord (9). After the wait it fires,
 * then repeats every tick while held. A chord blocks all output until both buttons are released.
 */
package net.mcreator.akashiclibrary.alchemist;

/** 단일 클릭과 양쪽 동시 누르기를 구분하는 입력 상태. */
public final class AlchemistInput {
    private static final long SINGLE_DELAY = 2L;
    private static final int BOTH = 3;

    private int previous, pending;
    private long due;
    private long next;
    private boolean chord;

    public AlchemistInput() {}

    public void clear() {
        previous = pending = 0;
        due = next = 0L;
        chord = false;
    }

    /** 0: 없음, 1: 왼쪽, 3: 오른쪽, 9: 양쪽 동시 입력. */
    public int update(boolean left, boolean right, long now) {
        int mask = (left ? 1 : 0) | (right ? 2 : 0);
        if (chord) {
            if (mask == 0) clear();
            previous = mask;
            return 0;
        }

        if (mask == BOTH) {
            chord = true;
            pending = 0;
            previous = mask;
            return 9;
        }

        // Example: left pressed at tick 10 sets due to 12, returns 0 at ticks 10 and 11, 1 at tick
        // 12, then 1 each tick while held. Adding right at tick 11 returns 9 instead.
        int pressed = mask & ~previous;
        if (pressed != 0) {
            pending = mask;
            due = now + SINGLE_DELAY;
        }
        previous = mask;
        // A right press released before its delay is dropped, while a left press still fires.
        if (pending == 2 && (mask & 2) == 0) pending = 0;
        if (pending != 0 && now >= due) {
            int action = pending == 1 ? 1 : 3;
            pending = 0;
            next = now + 1L;
            return action;
        }

        if (mask == 0) return 0;
        if (pending != 0 || now < next) return 0;
        next = now + 1L;
        return mask == 1 ? 1 : 3;
    }
}

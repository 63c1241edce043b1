/*
 * Turns two buttons into at most one intent per tick. Press timing separates a quick left tap, a
 * left hold, a right hold, both held, and both pressed within CHORD_TICKS of each other.
 */
package net.mcreator.akashiclibrary.reaper;

public final class ReaperInputRules {
    public static final int CHORD_TICKS = 2;

    public enum Intent {NONE, BASIC, SPIN, GUARD, ULTIMATE}

    private ReaperInputRules() {
    }

    public static final class Input {
        private long leftAt = Long.MIN_VALUE;
        private long rightAt = Long.MIN_VALUE;
        private long lastTick = Long.MIN_VALUE;
        private boolean leftWasDown;
        private boolean rightWasDown;
        private boolean chord;
        private boolean emittedLeft;
        private boolean blocked;

        public Intent tick(long tick, boolean authorized, boolean leftDown, boolean rightDown) {
            // Older or repeated ticks return NONE without changing state.
            if (lastTick != Long.MIN_VALUE && tick <= lastTick) return Intent.NONE;
            lastTick = tick;
            if (!authorized) {
                // Buttons still down when authorization ends must all be released before any new
                // intent is produced.
                blocked = leftDown || rightDown;
                clear();
                return Intent.NONE;
            }
            if (blocked) {
                if (!leftDown && !rightDown) blocked = false;
                return Intent.NONE;
            }
            boolean leftPressed = leftDown && !leftWasDown;
            boolean rightPressed = rightDown && !rightWasDown;
            boolean leftReleased = !leftDown && leftWasDown;
            // A left release counts as BASIC only if left emitted nothing yet and no chord was
            // active, so a short tap still attacks once.
            boolean basicReleased = leftReleased && !emittedLeft && !chord;
            if (leftPressed) {
                leftAt = tick;
                emittedLeft = false;
            }
            if (rightPressed) rightAt = tick;
            Intent intent = Intent.NONE;
            if (leftDown && rightDown) {
                if (!chord && (leftPressed || rightPressed)
                        && Math.abs(leftAt - rightAt) <= CHORD_TICKS) {
                    chord = true;
                    emittedLeft = true;
                    intent = Intent.ULTIMATE;
                } else if (!chord) {
                    // Both buttons down without a close press, such as right at 100 and left at
                    // 105, give GUARD on every tick.
                    intent = Intent.GUARD;
                    emittedLeft = true;
                }
            } else if (leftDown) {
                // Left alone gives BASIC on every tick once it has been held CHORD_TICKS, which
                // leaves the right button that long to form a chord.
                if (tick - leftAt >= CHORD_TICKS) {
                    intent = Intent.BASIC;
                    emittedLeft = true;
                }
            } else if (rightDown) {
                if (tick - rightAt >= CHORD_TICKS) intent = Intent.SPIN;
            } else if (basicReleased) {
                intent = Intent.BASIC;
            }
            leftWasDown = leftDown;
            rightWasDown = rightDown;
            if (!leftDown || !rightDown) chord = false;
            if (!leftDown && !rightDown) clear();
            return intent;
        }

        private void clear() {
            leftWasDown = false;
            rightWasDown = false;
            chord = false;
            emittedLeft = false;
        }
    }
}

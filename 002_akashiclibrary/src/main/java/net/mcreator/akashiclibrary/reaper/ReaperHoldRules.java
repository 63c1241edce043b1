/*
 * Rules for the reaper's held action. Hold moves between IDLE, SPIN and GUARD, turns attack speed
 * into whole spin pulses per tick, and decides whether a guarded hit is parried, protected or
 * reduced. frontal tests whether a horizontal direction lies within 60 degrees of the look vector.
 */
package net.mcreator.akashiclibrary.reaper;

import net.mcreator.akashiclibrary.combat.ParryWindow;

public final class ReaperHoldRules {
    public enum Mode {IDLE, SPIN, GUARD}

    public enum Defense {NONE, GUARD, PARRY, PROTECTED}

    public record Block(Defense type, float damageMultiplier) {
    }

    public static final double SPEED_MULTIPLIER = 2.0D;
    public static final float HIT_MULTIPLIER = 0.4F;
    public static final float GUARD_MULTIPLIER = 0.5F;
    public static final int PARRY_TICKS = 5;
    public static final int RETRY_TICKS = 20;

    public static double hitsPerSecond(double finalAttackSpeed) {
        double value = finalAttackSpeed * SPEED_MULTIPLIER;
        // A non-finite or non-positive speed gives 0, so a bad attribute stops spinning instead of
        // producing NaN pulses.
        return Double.isFinite(value) && value > 0 ? value : 0;
    }

    public static boolean frontal(double x, double z, double dx, double dz) {
        double scale = Math.hypot(x, z) * Math.hypot(dx, dz);
        // The cosine must be at least 0.5, which is within 60 degrees on either side; a
        // zero-length vector fails.
        return Double.isFinite(scale) && scale > 1.0E-8D && (x * dx + z * dz) / scale >= 0.5D;
    }

    private ReaperHoldRules() {
    }

    public static final class Hold {
        private Mode mode = Mode.IDLE;
        private long lastTick = Long.MIN_VALUE;
        private final ParryWindow parry = new ParryWindow();
        private double progress;
        private double revolutions;

        public Mode mode() {
            return mode;
        }

        public double revolutions() {
            return revolutions;
        }

        public long tick(long now, boolean authorized, boolean attack, boolean defense, double speed) {
            return tick(now, authorized, attack, defense, speed, PARRY_TICKS, RETRY_TICKS);
        }

        public long tick(long now, boolean authorized, boolean attack, boolean defense, double speed,
                         int parryWindowTicks, int failureCooldownTicks) {
            // Repeated or older ticks do nothing, so a second call within one tick cannot double
            // the spin.
            if (lastTick != Long.MIN_VALUE && now <= lastTick) return 0;
            boolean first = lastTick == Long.MIN_VALUE;
            lastTick = now;
            // Applied every tick, so a nonpositive window keeps the parry disarmed and a positive
            // one caps it.
            if (parryWindowTicks <= 0) parry.disarm();
            else parry.limitWindow(parryWindowTicks);
            parry.expire(now);
            Mode next = !authorized || !attack ? Mode.IDLE
                    : defense ? Mode.GUARD : Mode.SPIN;
            if (next != mode) {
                parry.disarm();
                // Entering guard opens a fresh parry window at this tick; any other mode change
                // only disarms it.
                if (next == Mode.GUARD) parry.press(now, parryWindowTicks, failureCooldownTicks);
                mode = next;
            }
            if (mode == Mode.IDLE) {
                progress = 0;
                return 0;
            }
            // The first tick only records the time, so a spin gives no pulse until the following
            // tick.
            if (mode != Mode.SPIN || first) return 0;
            double blocks = hitsPerSecond(speed) / 20.0D;
            revolutions += blocks;
            progress += blocks;
            // Fractional hits accumulate: speed 1.6 gives 3.2 hits/s, or 0.16 per tick, so a pulse
            // fires on the seventh tick and the remainder carries over. The epsilon keeps a sum
            // that should be 1.0 from flooring to 0.
            long pulses = (long) Math.floor(progress + 1.0E-9D);
            progress = Math.max(0.0D, progress - pulses);
            return pulses;
        }

        public Block defend(long now, boolean front, boolean epic) {
            if (mode != Mode.GUARD || !front || !epic) return new Block(Defense.NONE, 1.0F);
            // After a successful parry, further hits are fully protected before the window is
            // checked again.
            if (parry.protectedFromAttack(now)) return new Block(Defense.PROTECTED, 0.0F);
            if (parry.block(now)) {
                parry.protectAfterSuccess(now);
                return new Block(Defense.PARRY, 0.0F);
            }
            return new Block(Defense.GUARD, GUARD_MULTIPLIER);
        }
    }
}

/*
 * Holds the timing and geometry rules for the charged slam and the two-button input that starts
 * it. Charge tracks one slam from its start tick: it keeps charging while heartbeats arrive within
 * LEASE ticks, lands DROP ticks after release and finishes RECOVERY ticks later. Input turns each
 * poll of the two buttons into a code: 1 start, 2 release, 3 interrupted, 0 nothing. fan and
 * crosses decide which positions the wave reaches and when.
 */
package net.mcreator.akashiclibrary.juggernaut;

public final class JuggernautSlamRules {
    public static final int CHARGE = 40;
    public static final int DROP = 8;
    public static final int RECOVERY = 38;
    public static final int COOLDOWN = 300;
    public static final int LEASE = 30;
    public static final int MANA = 30;
    public static final float RADIUS = 9.2F, DELAY = .65F, CORE = 1.30F;

    public static double multiplier(long ticks) {
        // The multiplier rises linearly from 1 at zero ticks to 6 at CHARGE; for example, 20 ticks
        // gives 1 + 5 × 0.5 = 3.5, and values outside 0..40 clamp to 1 or 6.
        return 1D + 5D * Math.max(0D, Math.min(1D, (double) ticks / CHARGE));
    }

    public static boolean fan(double dx, double dz, double forwardX, double forwardZ) {
        double distance = Math.hypot(dx, dz);
        // Inside CORE every direction is hit. Beyond CORE and up to RADIUS, a point passes only if
        // its dot product with forward reaches distance × cos(1.135), a cone of half-angle 1.135
        // radians when forward has unit length.
        return distance <= RADIUS && (distance <= CORE || dx * forwardX + dz * forwardZ >= distance * Math.cos(1.135));
    }

    public static double crest(double distance) {
        return distance * DELAY + JuggernautGroundWave.strikeTime(distance, RADIUS);
    }

    public static boolean crosses(double previousDistance, double currentDistance, double ring) {
        // True only when the pair straddles crest(ring), so a sequence rising past that value
        // fires exactly once.
        double front = crest(ring);
        return previousDistance < front && currentDistance >= front;
    }

    public static final class Charge {
        public final long start;
        private long release = -1L, heartbeat;
        private double multiplier;

        public Charge(long now) {
            start = heartbeat = now;
        }

        public boolean charging() {
            return release < 0L;
        }

        public long released() {
            return release;
        }

        public void heartbeat(long now) {
            if (charging())
                heartbeat = now;
        }

        public boolean expired(long now) {
            // Only a charging slam can expire; for example, with the last heartbeat at 100, it
            // expires from tick 131 on.
            return charging() && now - heartbeat > LEASE;
        }

        public boolean release(long now) {
            if (!charging())
                return false;
            // Release is clamped into the charge window. With start 100 and now 170, release is
            // 140 and the multiplier is 6. A second call returns false and changes nothing.
            release = Math.min(start + CHARGE, Math.max(start, now));
            multiplier = JuggernautSlamRules.multiplier(release - start);
            return true;
        }

        public double multiplier() {
            return multiplier;
        }

        public boolean readyToRelease(long now) {
            return charging() && now - start >= CHARGE;
        }

        public long impact() {
            return release + DROP;
        }

        public boolean finished(long now) {
            // With release at 140, impact is 148 and finished holds from tick 186.
            return !charging() && now >= impact() + RECOVERY;
        }
    }

    public static final class Input {
        private boolean latch, charging;

        public int poll(boolean left, boolean right, boolean available, boolean waveBusy, boolean spellReady) {
            // Unavailability takes precedence and reports 3 only if a charge was active.
            if (!available) {
                boolean interrupted = charging;
                clear();
                return interrupted ? 3 : 0;
            }
            // A charge ends with 2 as soon as either button lifts. latch stays set, so both
            // buttons must be released before another start.
            if (charging && (!left || !right)) {
                charging = false;
                return 2;
            }
            if (!left && !right) {
                latch = false;
                return 0;
            }
            // latch allows one start per press of both buttons. If a wave is busy or the spell is
            // not ready, the press is consumed and returns 0 until both buttons are lifted.
            if (left && right && !latch) {
                latch = true;
                if (!waveBusy && spellReady) {
                    charging = true;
                    return 1;
                }
            }
            return 0;
        }

        public boolean blocked() {
            return latch;
        }

        public boolean charging() {
            return charging;
        }

        public void ended() {
            charging = false;
        }

        public void clear() {
            charging = latch = false;
        }
    }
}

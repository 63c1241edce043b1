/*
 * Tracks a hit meter that fills from confirmed monster damage and, once full, allows a summon that
 * lasts a fixed number of ticks. Each attack starts a Pulse stamped with the meter's current
 * generation. The meter credits at most one hit and emits at most one slash per pulse, and it
 * rejects pulses from another meter or an older generation. Summoning, stopping and resetting each
 * bump the generation, so pulses begun earlier no longer count. APPARITION pulses never credit
 * hits or slash.
 */
package net.mcreator.akashiclibrary.reaper;

import java.util.Objects;

public final class ReaperSoulRules {
    public static final int HITS_REQUIRED = 20, SUMMON_TICKS = 200;
    public enum Attack { BASIC, SPIN, APPARITION }

    public static final class Meter {
        /**
         * Long.MIN_VALUE in summonedAt marks "not summoned"; generation only ever increases.
         */
        private int hits; private long summonedAt = Long.MIN_VALUE, generation;
        public int hits() { return hits; }
        public boolean ready() { return hits == HITS_REQUIRED; }
        /**
         * The summon is active from summonedAt up to 199 ticks later; for example, when summoned
         * at 1000, tick 1199 is active with remaining 1, and tick 1200 is not.
         */
        public boolean summoned(long tick) { return summonedAt != Long.MIN_VALUE && tick >= summonedAt && tick - summonedAt < SUMMON_TICKS; }
        public long remaining(long tick) { return summoned(tick) ? SUMMON_TICKS - (tick - summonedAt) : 0L; }
        public Pulse beginPulse(Attack attack) { return new Pulse(this, Objects.requireNonNull(attack)); }
        public boolean tryEmitSlash(Pulse pulse, long tick) {
            // A slash needs an active summon as well as a current, unspent, non-APPARITION pulse.
            if (!summoned(tick) || pulse == null || pulse.owner != this || pulse.generation != generation || pulse.slashEmitted || pulse.attack == Attack.APPARITION) return false;
            pulse.slashEmitted = true; return true;
        }
        public boolean confirm(Pulse pulse, boolean successfulDamage, boolean eligibleMonster) {
            if (pulse == null || pulse.owner != this || pulse.generation != generation || pulse.credited || !successfulDamage || !eligibleMonster || pulse.attack == Attack.APPARITION) return false;
            // The pulse's credit is spent even when the meter is already at 20, so that pulse can
            // never count later and hits never exceed 20.
            pulse.credited = true; if (hits == HITS_REQUIRED) return false; hits++; return true;
        }
        public boolean trySummon(long tick, boolean combatEnabled) {
            if (!combatEnabled || !ready() || summoned(tick)) return false;
            // Summoning empties the meter, and the generation bump invalidates every pulse begun
            // before it.
            hits = 0; summonedAt = tick; generation++; return true;
        }
        public void stopSummon() { summonedAt = Long.MIN_VALUE; generation++; }
        public void reset() { stopSummon(); hits = 0; }
    }
    public static final class Pulse {
        private final Meter owner; private final long generation; private final Attack attack; private boolean credited, slashEmitted;
        private Pulse(Meter owner, Attack attack) { this.owner = owner; this.attack = attack; this.generation = owner.generation; }
    }
    private ReaperSoulRules() {}
}

/*
 * Combines the input, hold and soul state machines into one per-tick step for reaper combat. Each
 * tick feeds the buttons through Input to get an intent, may start a summon on ULTIMATE, then
 * advances Hold for spin or guard and returns the spin pulses. Slashes and confirmations later use
 * the same soul meter, but only while the latest tick was authorized. Losing authorization between
 * ticks stops any summon before the new state is stored.
 */
package net.mcreator.akashiclibrary.reaper;

public final class ReaperCombatDraft {

    public record Step(
            ReaperInputRules.Intent intent,
            long spinPulses,
            boolean summonStarted) {
    }

    private final ReaperSoulRules.Meter souls = new ReaperSoulRules.Meter();
    private final ReaperHoldRules.Hold hold = new ReaperHoldRules.Hold();
    private final ReaperInputRules.Input input = new ReaperInputRules.Input();
    /**
     * Authorization from the latest tick; it gates emitSlash and confirm, and a change from true
     * to false calls stopSummon.
     */
    private boolean enabled;

    public ReaperCombatDraft() {
    }

    public ReaperSoulRules.Meter souls() {
        return souls;
    }

    public ReaperHoldRules.Hold hold() {
        return hold;
    }

    public Step tick(
            long tick,
            boolean authorized,
            boolean altHeld,
            boolean leftDown,
            boolean rightDown,
            double finalAttackSpeed) {
        // Uses the default parry window and failure cooldown from ReaperHoldRules.
        return tick(tick, authorized, altHeld, leftDown, rightDown, finalAttackSpeed, ReaperHoldRules.PARRY_TICKS, ReaperHoldRules.RETRY_TICKS);
    }

    public Step tick(
            long tick,
            boolean authorized,
            boolean altHeld,
            boolean leftDown,
            boolean rightDown,
            double finalAttackSpeed,
            int parryWindowTicks,
            int failureCooldownTicks) {
        if (enabled && !authorized) {
            souls.stopSummon();
        }
        enabled = authorized;
        ReaperInputRules.Intent intent = input.tick(tick, authorized && altHeld, leftDown, rightDown);
        boolean summon = intent == ReaperInputRules.Intent.ULTIMATE && souls.trySummon(tick, authorized);
        boolean spinDown = intent == ReaperInputRules.Intent.SPIN;
        boolean guardDown = intent == ReaperInputRules.Intent.GUARD;
        // Hold is active for SPIN or GUARD, and guardDown selects guard mode; otherwise it spins
        // and returns this tick's pulse count.
        long spinPulses = hold.tick(tick, authorized && altHeld,
                spinDown || guardDown, guardDown, finalAttackSpeed,
                parryWindowTicks, failureCooldownTicks);
        return new Step(intent, spinPulses, summon);
    }

    public ReaperSoulRules.Pulse beginPulse(ReaperSoulRules.Attack attack) {
        return souls.beginPulse(attack);
    }

    public boolean emitSlash(ReaperSoulRules.Pulse pulse, long tick) {
        return enabled && souls.tryEmitSlash(pulse, tick);
    }

    public boolean confirm(ReaperSoulRules.Pulse pulse, boolean damageAccepted, boolean finalTargetEligible) {
        return enabled && souls.confirm(pulse, damageAccepted, finalTargetEligible);
    }
}

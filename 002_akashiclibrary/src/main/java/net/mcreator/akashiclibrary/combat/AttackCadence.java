package net.mcreator.akashiclibrary.combat;

/** Internally consistent maths for per-item attack cadence and cooldown durations. */
public final class AttackCadence {
	/** Ratio of speed to its reference, floored at 0.1; invalid input yields the floor. */
	public static double rate(double attackFullDamageTicks, double baselineLockoutTicks) {
		// Non-finite, zero or negative input on either side gives the 0.1 floor rather than a zero
		// or negative rate.
		if (!Double.isFinite(attackFullDamageTicks) || attackFullDamageTicks <= 0.0 || !Double.isFinite(baselineLockoutTicks) || baselineLockoutTicks <= 0.0)
			return 0.1;
		double result = attackFullDamageTicks / baselineLockoutTicks;
		// A tiny positive reference can overflow the division to infinity, so the result is capped
		// at Double.MAX_VALUE.
		if (!Double.isFinite(result))
			return Double.MAX_VALUE;
		return Math.max(0.1, result);
	}

	public static boolean validInterval(int value) {
		// Inclusive range: 1 and 80 are both valid.
		return value >= 1 && value <= 80;
	}

	/** Base ticks divided by speed, rounded up and clamped between one tick and the slowest interval. */
	public static int interval(double damageTicks, double baseInterval, int gameplayMaximum) {
		if (!Double.isFinite(damageTicks) || damageTicks <= 0)
			return gameplayMaximum;
		// Example: baseInterval 20 and damageTicks 1.5 give ceil(13.33) = 14. The result is then
		// clamped to [1, gameplayMaximum], and it is never below 1.
		return (int) Math.max(1, Math.min(gameplayMaximum, Math.ceil(baseInterval / damageTicks)));
	}

	/** Scales an authored frame count by the attack rate, keeping at least one tick. */
	public static int duration(int frames, double rate) {
		// Example: 10 frames at rate 3 give ceil(3.33) = 4. An invalid rate leaves frames
		// unscaled, and zero or negative frames still give 1.
		double value = Double.isFinite(rate) && rate > 0.0 ? Math.ceil(frames / rate) : frames;
		return (int) Math.max(1, Math.min((double) Integer.MAX_VALUE, value));
	}

	private AttackCadence() {
	}
}

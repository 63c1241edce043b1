package net.mcreator.akashiclibrary.mech.arms;

import java.util.function.IntPredicate;

import net.mcreator.akashiclibrary.mech.EngineerCombatBalance;

/** Arm laser rhythm: the arms take turns on one shared interval. */
public final class EngineerArmLaserPolicy {
	/**
	 * Command effect ids are 8..11, one per arm.
	 */
	public static final int ARMS = EngineerArmAssignments.COUNT, INTERVAL = 5, FIRST_EFFECT = 8;

	/** Per-pulse damage at the shared interval. */
	public static double pulse(double gunDps, double meleeDps, long tech) { return EngineerCombatBalance.pulse(EngineerCombatBalance.birdOutputDps(gunDps, meleeDps, tech), INTERVAL); }
	/** Whether the effect id is one of the per-arm command effects. */
	public static boolean commandEffect(int id) { return id >= FIRST_EFFECT && id < FIRST_EFFECT + ARMS; }

	/** Shared muzzle rhythm with round-robin ownership for every arm. */
	public static final class Cadence {
		private long next = Long.MIN_VALUE, last = Long.MIN_VALUE; private int arm;
		/**
		 * Without a mask, every arm may fire on its turn.
		 */
		public boolean attempt(long tick, boolean ready, IntPredicate emit) { return attempt(tick, ready, EngineerArmAssignments.ALL, emit); }
		public boolean attempt(long tick, boolean ready, int attackMask, IntPredicate emit) {
			if (tick < last) next = tick; last = tick; // A clock that went backwards cannot freeze the wheel.
			if (!ready || tick < next) return false;
			// Saturate instead of overflowing when a world clock is near Long.MAX_VALUE.
			next = tick > Long.MAX_VALUE - INTERVAL ? Long.MAX_VALUE : tick + INTERVAL;
			// The turn advances whether or not the arm is attacking, so each arm gets one chance
			// every 20 ticks; a lone attacker fires every 20 ticks, not every 5.
			boolean fired = (attackMask & (1 << arm)) != 0 && emit.test(arm); arm = (arm + 1) % ARMS; return fired;
		}
	}
	private EngineerArmLaserPolicy() {}
}

/*
 * Holds the mage combat numbers and small stateless rules: laser damage scaling, guard damage
 * halving and a frontal-angle test. It also has two tick-based helpers, a laser cadence and a
 * short-lived input lease.
 */
package net.mcreator.akashiclibrary.mage;

public final class MageCombatRules {
	public static final double WEAPON_TO_POWER = 0.01;
	public static final double GUARD_REDUCTION = 0.5;
	public static final double SHIELD_MANA_PER_SECOND = 8;
	public static final int INPUT_LEASE = 6;
	public static final int LASER_INTERVAL = 5;

	public static double laserDamage(double weaponDamage, double statMultiplier, double spellPower) {
		// Any non-finite input, zero or negative weapon damage, or a negative multiplier or power
		// gives 0. The cap at Float.MAX_VALUE keeps the caller's float cast finite.
		if (!Double.isFinite(weaponDamage) || !Double.isFinite(statMultiplier) || !Double.isFinite(spellPower) || weaponDamage <= 0 || statMultiplier < 0 || spellPower < 0)
			return 0;
		return Math.min(Float.MAX_VALUE, weaponDamage * statMultiplier * 0.4 * spellPower);
	}

	public static final class LaserCadence {
		private long next = Long.MIN_VALUE;

		/**
		 * Fires at most once per LASER_INTERVAL ticks, and the first call always fires. Example:
		 * pulse(100) fires and sets next to 105, pulse(104) fails and pulse(105) fires.
		 */
		public boolean pulse(long now) {
			if (now < next)
				return false;
			next = now + LASER_INTERVAL;
			return true;
		}
	}

	public static double spellPower(double weaponDamage) {
		return Double.isFinite(weaponDamage) && weaponDamage > 0 ? weaponDamage * WEAPON_TO_POWER : 0;
	}

	public static boolean frontal(double facingX, double facingZ, double x, double z) {
		double facing = Math.hypot(facingX, facingZ);
		double target = Math.hypot(x, z);
		// The cosine must exceed 0.15, about 81 degrees to either side; a near-zero vector never
		// counts as frontal.
		return facing > 1.0E-6 && target > 1.0E-6 && (facingX * x + facingZ * z) / (facing * target) > 0.15;
	}

	public static double shieldCost() {
		return 0.4;
	}

	public static float damage(float incoming) {
		return Float.isFinite(incoming) && incoming > 0 ? (float) (incoming * GUARD_REDUCTION) : incoming;
	}

	public static final class Input {
		private int mask;
		private long until = Long.MIN_VALUE;

		/**
		 * Values outside 0..3 are ignored. A set at tick 10 keeps the bits readable through tick
		 * 16.
		 */
		public void set(int value, long now) {
			if (value < 0 || value > 3)
				return;
			mask = value;
			until = now + INPUT_LEASE;
		}

		public boolean right(long now) {
			return now <= until && (mask & 2) != 0;
		}

		public boolean left(long now) {
			return now <= until && (mask & 1) != 0;
		}

		public void clear() {
			mask = 0;
			until = Long.MIN_VALUE;
		}
	}

	private MageCombatRules() {
	}
}

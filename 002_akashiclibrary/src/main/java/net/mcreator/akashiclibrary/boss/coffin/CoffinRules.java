/*
 * Timing and damage rules for the coffin bearer's actions, keyed by the action constants.
 * duration() gives an action's length in ticks, strike() gives the hit window active at a tick,
 * and remaining() counts windows not yet ended.
 */
package net.mcreator.akashiclibrary.boss.coffin;

public final class CoffinRules {
	public static final int IDLE = 0;
	public static final int COMBO = 1;
	public static final int CHAIN = 2;
	public static final int SPLIT = 3;
	public static final int RUSH = 4;
	public static final int APPROACH = 5;
	public static final double HEALTH = 600 * 66;
	public static final double DAMAGE = 20.239239887833417;
	public static final double HEAVY_DAMAGE = 25.932906662297512;
	public static final double OVERSHOOT = 1.2;

	public static int duration(int action) {
		return switch (action) {
		// Each length is a sum of phase lengths: 93 ticks for COMBO, 96 for SPLIT and 90 for RUSH.
		case COMBO -> 23 + 12 + 18 + 20 + 20;
		case CHAIN -> 80;
		case SPLIT -> 24 + 8 + 18 + 10 + 36;
		case RUSH -> 21 + 28 + 27 + 14;
		case APPROACH -> 21;
		default -> 1;
		};
	}

	public static int strike(int action, int tick) {
		if (action == COMBO) {
			if (tick >= 11 && tick < 17)
				return 0;
			if (tick >= 29 && tick < 36)
				return 1;
			if (tick >= 46 && tick < 56)
				return 2;
		}
		if (action == CHAIN && tick >= 39 && tick < 44)
			return 1;
		if (action == SPLIT) {
			if (tick >= 23 && tick < 32)
				return 0;
			if (tick >= 40 && tick < 50)
				return 1;
		}
		// RUSH has four 6-tick windows spaced 11 ticks apart: 16–22, 27–33, 38–44 and 49–55.
		if (action == RUSH)
			for (int i = 0; i < 4; i++)
				if (tick >= 16 + i * 11 && tick < 22 + i * 11)
					return i;
		return -1;
	}

	public static boolean ghostStrike(int action, int strike) {
		// && binds tighter than ||, so every strike of SPLIT and RUSH counts, but only strike 2 of
		// COMBO.
		return strike >= 0 && (action == SPLIT || action == RUSH || action == COMBO && strike == 2);
	}

	public static int remaining(int action, int tick) {
		return switch (action) {
		case COMBO -> (tick < 17 ? 1 : 0) + (tick < 36 ? 1 : 0) + (tick < 56 ? 1 : 0);
		case CHAIN -> (tick < 22 ? 1 : 0) + (tick < 44 ? 1 : 0);
		case SPLIT -> (tick < 32 ? 1 : 0) + (tick < 50 ? 1 : 0);
		case RUSH -> (tick < 22 ? 1 : 0) + (tick < 33 ? 1 : 0) + (tick < 44 ? 1 : 0) + (tick < 55 ? 1 : 0);
		default -> 0;
		};
	}

	public static double dashDistance(double targetDistance) {
		return Math.max(0, targetDistance) + OVERSHOOT;
	}

	public static double diamondDamage(double raw) {
		// Below 20 the armor term is 10, so the result is raw/3. From 20 up the armor term is
		// raw/2, so raw 30 gives 30 × 15 / 35 ≈ 12.86.
		double armor = raw < 20 ? 10 : raw / 2;
		return raw * armor / (armor + 20);
	}

	private CoffinRules() {
	}
}

/*
 * Fixes the air-spin timeline in ticks: 4 ticks of preparation, then 40 ticks of spinning through
 * 7 turns while advancing 3.0 forward, ending at tick 49.
 */
package net.mcreator.akashiclibrary.combat.miner;

public final class MinerAirSpinSpec {
	public static final int TURNS = 7, PREPARE = 4, SPIN_TICKS = 40, SPIN_END = PREPARE + SPIN_TICKS, END = 49;
	public static final double FORWARD_DISTANCE = 3.0;

	/**
	 * Eased progress u*(2-u) rises fast and slows toward 1. At age 24, u is 0.5, which gives 0.75,
	 * or 5.25 turns.
	 */
	private static double progress(double age) {
		double u = Math.max(0, Math.min(1, (age - PREPARE) / SPIN_TICKS));
		return u * (2 - u);
	}

	public static double turns(double age) {
		return TURNS * progress(age);
	}

	public static double forwardDistance(double age) {
		return FORWARD_DISTANCE * progress(age);
	}

	public static boolean spinning(double age) {
		return age >= PREPARE && age < SPIN_END;
	}

	/** @return true while the miner should be held at his jump height. */
	public static boolean holdsHeight(double age) {
		return age >= 0 && age < SPIN_END;
	}

	public static int turn(double age) {
		// The result stays within 0..6, and it is -1 outside the spin window.
		return spinning(age) ? Math.min(TURNS - 1, (int) turns(age)) : -1;
	}

	private MinerAirSpinSpec() {
	}
}

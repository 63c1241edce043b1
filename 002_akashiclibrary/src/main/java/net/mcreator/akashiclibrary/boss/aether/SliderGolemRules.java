/*
 * Holds the golem's timing and tuning as pure functions: move length, hit ticks, damage, the skill
 * chosen by distance and cycle, dash and leap windows, and the easing helpers. SliderGolemMotion
 * uses the same hit ticks for its keyframes.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.Locale;

public final class SliderGolemRules {
	public enum Move {IDLE, COMBO, RUSH, SLAM, LEAP, RECOVER, THROW}

	/** <p>Age at which the thrown boulder leaves the hands.</p> */
	public static final int THROW_RELEASE = 24;
	public static final double SCALE = 0.80, LEAP_HEIGHT = 1.25, MAX_TRAVEL = 12.0;

	private SliderGolemRules() {
	}

	/**
	 * IDLE and any other move without a case last 0 ticks.
	 */
	public static int duration(Move move) {
		return switch (move) {
			case COMBO -> 70;
			case RUSH -> 54;
			case SLAM -> 64;
			case LEAP -> 72;
			case THROW -> 64;
			case RECOVER -> 14;
			default -> 0;
		};
	}

	/** @return hit index (combo 0..2) or −1. */
	public static int hit(Move move, int age) {
		// A hit lands on one exact integer age only, so a caller must test every tick.
		return switch (move) {
			case COMBO -> age == 16 ? 0 : age == 30 ? 1 : age == 46 ? 2 : -1;
			case SLAM -> age == 24 ? 0 : -1;
			case LEAP -> age == 32 ? 0 : -1;
			default -> -1;
		};
	}

	public static double damage(Move move, int hit) {
		return switch (move) {
			// Combo punches 0 and 1 deal the lower amount; the final hit deals the same higher
			// amount as RUSH, SLAM and LEAP.
			case COMBO -> hit < 2 ? 20.239239887833417 : 25.932906662297512;
			case RUSH, SLAM, LEAP -> 25.932906662297512;
			case THROW -> 20.239239887833417;
			default -> 0;
		};
	}

	public static String damageKey(Move move, int hit) {
		// Other moves use their lower-case name, for example "slam".
		return move == Move.THROW ? "boulder" : move == Move.COMBO ? (hit < 2 ? "punch" : "doubleSlam") : move.name().toLowerCase(Locale.ROOT);
	}

	/** @return selected skill; {@code distance>6} cycles Rush/Leap/Throw, otherwise Slam every third cycle, else Combo. */
	public static Move choose(double distance, int cycle) {
		// floorMod keeps the index in 0..2 even for a negative cycle. Example: distance 8 with
		// cycle 4 gives LEAP; distance 3 with cycle 5 gives SLAM.
		if (distance > 6) return switch (Math.floorMod(cycle, 3)) {case 0 -> Move.RUSH;
			case 1 -> Move.LEAP;
			default -> Move.THROW;
		};
		return cycle % 3 == 2 ? Move.SLAM : Move.COMBO;
	}

	public static boolean moving(Move move, int age) {
		// Both ends are inclusive: RUSH moves over ages 14 to 28 and LEAP over ages 14 to 32.
		return move == Move.RUSH && age >= 14 && age <= 28 || move == Move.LEAP && age >= 14 && age <= 32;
	}

	public static double progress(Move move, double age) {
		// Eased 0 to 1 over the same windows. Example: RUSH at age 21 gives smooth(0.5) = 0.5.
		return move == Move.RUSH ? smooth((age - 14) / 14) : move == Move.LEAP ? smooth((age - 14) / 18) : 0;
	}

	/** @return Leap arc height over (x−14)/18 sine. */
	public static double jump(double age) {
		double p = clamp((age - 14) / 18);
		// The arc is 0 before age 14 and after 32, and peaks at age 23 at LEAP_HEIGHT, 1.25.
		return Math.sin(Math.PI * p) * LEAP_HEIGHT;
	}

	public static double waveRadius(Move move) {
		return move == Move.LEAP ? 6.5 : move == Move.SLAM ? 5.5 : 3.5;
	}

	public static double travel(double distance) {
		// Example: distance 5 gives 6.2 and distance 20 is capped at 12; any distance below -1.2
		// gives 0.
		return Math.max(0, Math.min(MAX_TRAVEL, distance + 1.2));
	}

	public static double clamp(double value) {
		return Math.max(0, Math.min(1, value));
	}

	public static double smooth(double value) {
		value = clamp(value);
		// Smoothstep 3v² − 2v³ over the clamped input: 0.25 gives 0.15625 and 0.5 gives 0.5.
		return value * value * (3 - 2 * value);
	}

	/** <p>True when [nearest, farthest] overlaps the ring between previousRadius and radius.</p> */
	public static boolean inRing(double nearest, double farthest, double previousRadius, double radius) {
		return nearest <= radius && farthest >= previousRadius;
	}
}

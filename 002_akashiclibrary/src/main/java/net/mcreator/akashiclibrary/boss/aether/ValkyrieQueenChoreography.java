/*
 * Holds stateless tables and curves for the queen's four melee moves, keyed by a move and a time
 * x. Duration, commit and recoveryStart mark phases within a move. hit maps exact times to hit
 * indices, and rawDamage gives damage per hit. root and pose build displacement and joint angles
 * from smooth, a clamped smoothstep; pulse, a rise-hold-fall envelope; and swing, an eased path
 * through several keys.
 */
package net.mcreator.akashiclibrary.boss.aether;

/** Timings, damage values, root motion and joint poses for the queen's melee moves. */
public final class ValkyrieQueenChoreography {
	public enum Move { COMBO, RUSH, DIVE, LANCES }
	public record Root(double x, double y, double z) {}
	public record Pose(double x, double y, double z, double pitch, double yaw, double roll) {}

	public static int duration(Move move) { return switch (move) { case COMBO -> 80; case RUSH -> 58; case DIVE -> 68; case LANCES -> 66; }; }
	public static int commit(Move move) { return switch (move) { case COMBO -> 12; case RUSH -> 16; case DIVE -> 25; case LANCES -> 17; }; }
	public static int recoveryStart(Move move) { return switch (move) { case COMBO -> 56; case RUSH -> 32; case DIVE -> 40; case LANCES -> 40; }; }
	/**
	 * Returns a hit index only at exact integer times, and -1 otherwise. COMBO hits at 18, 34 and
	 * 53 as indices 0, 1 and 2, and LANCES hits at 20, 28 and 36.
	 */
	public static int hit(Move move, int time) {
		return switch (move) { case COMBO -> time == 18 ? 0 : time == 34 ? 1 : time == 53 ? 2 : -1; case RUSH -> time == 22 ? 0 : -1;
			case DIVE -> time == 36 ? 0 : -1; case LANCES -> time == 20 ? 0 : time == 28 ? 1 : time == 36 ? 2 : -1; };
	}
	/**
	 * Only COMBO reads the hit index, making hit 2 heavier. The other moves ignore it.
	 */
	public static double rawDamage(Move move, int hit) {
		return switch (move) { case COMBO -> hit == 2 ? 25.932906662297512 : 20.239239887833417; case RUSH -> 25.932906662297512;
			case DIVE -> 25.932906662297512; case LANCES -> 16.32; };
	}
	/**
	 * Clamps distance plus 1.15 to the range 0 to 12. For example, 5 becomes 6.15, 20 becomes 12,
	 * and -3 becomes 0.
	 */
	public static double travel(double distance) { return Math.max(0.0D, Math.min(12.0D, distance + 1.15D)); }
	/**
	 * Clamps the input to 0..1 and then applies v*v*(3-2v). For example, 0.5 maps to 0.5 and 0.25
	 * maps to 0.15625.
	 */
	public static double smooth(double value) { value = Math.max(0.0D, Math.min(1.0D, value)); return value * value * (3.0D - 2.0D * value); }
	/**
	 * Rises from 0 at in to 1 at peak, holds at 1, then falls from off back to 0 at end. For
	 * example, pulse(5.5,0,11,56,78) gives smooth(0.5)*1, which is 0.5.
	 */
	private static double pulse(double x, double in, double peak, double off, double end) { return smooth((x - in) / (peak - in)) * (1.0D - smooth((x - off) / (end - off))); }
	/**
	 * Returns 0 before in and from end onward. Between those it eases from 0 to from, then to to,
	 * then to rest, then back to 0. For example, swing(28,26,30,33,39,44,-54,0,67) gives
	 * -54*smooth(0.5), which is -27.
	 */
	private static double swing(double x, double in, double rise, double strike, double complete, double end, double from, double to, double rest) {
		if (x < in || x >= end) return 0.0D;
		if (x < rise) return from * smooth((x - in) / (rise - in));
		if (x < strike) return from + (to - from) * smooth((x - rise) / (strike - rise));
		if (x < complete) return to + (rest - to) * smooth((x - strike) / (complete - strike));
		return rest * (1.0D - smooth((x - complete) / (end - complete)));
	}

	/**
	 * The range value feeds travel. For example, RUSH with range 5 reaches z 6.15 from x 27 on.
	 * DIVE lifts y by up to 2.4 and moves z by travel minus 2.8 over x 25 to 36.
	 */
	public static Root root(Move move, double x, double range) {
		return switch (move) {
			case COMBO -> new Root(0.0D, 0.0D, 0.65D * smooth((x - 10.0D) / 8.0D) + 0.25D * pulse(x, 26.0D, 32.0D, 38.0D, 45.0D)
				+ 0.38D * smooth((x - 46.0D) / 7.0D) - 0.24D * smooth((x - 65.0D) / 14.0D));
			case RUSH -> new Root(0.0D, 0.0D, travel(range) * smooth((x - 18.0D) / 9.0D));
			case DIVE -> new Root(0.0D, 2.4D * pulse(x, 0.0D, 18.0D, 25.0D, 36.0D), Math.max(0.0D, travel(range) - 2.8D) * smooth((x - 25.0D) / 11.0D));
			case LANCES -> new Root(0.0D, 0.3D * pulse(x, 0.0D, 12.0D, 40.0D, 60.0D), 0.0D);
		};
	}

	public static Pose pose(String part, Move move, double x) {
		// load is a per-move envelope that scales most joint angles.
		double load = move == Move.COMBO ? pulse(x, 0, 11, 56, 78) : move == Move.RUSH ? pulse(x, 0, 13, 31, 54)
			: move == Move.DIVE ? pulse(x, 10, 22, 38, 61) : pulse(x, 0, 12, 38, 60);
		double shoulder = 0, elbow = 0, armYaw = 7 * load, roll = 0, ox = 0, oy = 0, oz = 0;
		if (move == Move.COMBO) {
			shoulder = -83 * load; elbow = -7 * load;
			if (x < 27) { double ready = pulse(x, 0, 10, 13, 18), hit = pulse(x, 12, 18, 21, 27); shoulder += 12 * ready - 6 * hit; elbow += 7 * ready; oz = -0.13 * ready + 0.17 * hit; }
			else if (x < 44) { shoulder = -78 * load; elbow = -12 * load; armYaw = swing(x, 26, 30, 33, 39, 44, -54, 0, 67); }
			else { shoulder = -87 * load; elbow = -3 * load; oz = 0.16 * pulse(x, 44, 53, 57, 68); }
		} else if (move == Move.RUSH) { shoulder = -98 * load; elbow = 8 * load; oz = 0.12 * load; }
		else if (move == Move.DIVE) { shoulder = -105 * load; elbow = 15 * load; }
		else { shoulder = -48 * load; elbow = -22 * load; }
		if (part.equals("arm_R")) return new Pose(0, 0, 0, shoulder, armYaw, 0);
		if (part.equals("elbow_R")) return new Pose(0, 0, 0, elbow, 0, 0);
		// The spear's pitch is a move target times load minus shoulder and elbow, so the three
		// pitches add up to target*load.
		if (part.equals("spear")) return new Pose(0, 0, 0, (move == Move.LANCES ? 20 : move == Move.COMBO ? 108 : move == Move.RUSH ? 100 : 112) * load - shoulder - elbow, 0, 0);
		double pitch = 0, yaw = 0; if (part.equals("arm_L")) { pitch = move == Move.LANCES ? -92 * load : -17 * load; roll = 14 * load; }
		if (part.equals("elbow_L")) pitch = move == Move.LANCES ? 8 * load : -12 * load;
		if (part.equals("chest")) { pitch = move == Move.DIVE ? 16 * pulse(x, 23, 29, 36, 48) : move == Move.RUSH ? 7 * load : 4 * load;
			if (move == Move.COMBO) yaw = swing(x, 26, 30, 33, 39, 44, -13, 0, 17); }
		if (part.equals("head")) { yaw = move == Move.COMBO ? -swing(x, 26, 30, 33, 39, 44, -13, 0, 17) : 0; pitch = move == Move.DIVE ? -8 * load : 0; }
		// side is -1 for names ending in _R and 1 otherwise. primary_ names re-derive it from the
		// primary_R prefix.
		double side = part.endsWith("_R") ? -1 : 1;
		// The wings flap with sin(x*0.25), a period of about 25.1. DIVE replaces the flap with a
		// fold that peaks between x 28 and 34.
		if (part.startsWith("wing_base_")) { yaw = side * (8 + 12 * Math.sin(x * 0.25)); roll = side * (4 + 5 * Math.sin(x * 0.25));
			if (move == Move.DIVE) { double fold = pulse(x, 23, 28, 34, 43); yaw = side * (8 + 58 * fold); roll = -side * 14 * fold; } }
		if (part.startsWith("wing_elbow_")) yaw = side * 7 * Math.sin(x * 0.25 - 0.4);
		if (part.startsWith("wing_outer_")) yaw = side * 5 * Math.sin(x * 0.25 - 0.8);
		if (part.startsWith("primary_")) { side = part.startsWith("primary_R") ? -1 : 1; yaw = side * 2.5 * Math.sin(x * 0.25 - 1.0); }
		// Hair parts return a zero pose early, skipping the leg and skirt rules below.
		if (part.startsWith("hair_") || part.startsWith("back_hair_") || part.startsWith("swept_fringe_")) return new Pose(0, 0, 0, 0, 0, 0);
		if (part.startsWith("thigh_")) {
			if (move == Move.DIVE) { pitch = -24 * pulse(x, 7, 17, 30, 41); roll = side * 5 * load; } else if (move == Move.RUSH) pitch = side * 22 * Math.sin(x * 0.7) * pulse(x, 18, 20, 27, 31);
			else if (move == Move.COMBO) pitch = side * 10 * pulse(x, 10, 18, 22, 28) + side * 11 * pulse(x, 46, 53, 57, 63);
		}
		if (part.startsWith("knee_")) pitch = move == Move.DIVE ? 32 * pulse(x, 9, 19, 30, 43) : (move == Move.RUSH ? 18 * pulse(x, 18, 20, 27, 31) : 0);
		if (part.startsWith("skirt_") || part.equals("tabard") || part.equals("rear_tabard")) pitch = (move == Move.RUSH ? -18 : move == Move.DIVE ? -22 : -3) * load;
		return new Pose(0, 0, 0, pitch, yaw, roll);
	}

	private ValkyrieQueenChoreography() {}
}

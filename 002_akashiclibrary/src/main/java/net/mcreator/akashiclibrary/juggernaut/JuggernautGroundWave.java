/*
 * Stage tables and timing curves for the ground wave. Stages 0, 2 and 3 are grounded; any other
 * stage gets radius and strength 0, while contact, side and forward fall back to the stage 3
 * values. duration grows from 5 ticks at the center to 10 at the edge, crosses fires when the
 * midpoint of that time is passed, and lift gives the height of a cell over the 18-tick lifetime.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.util.HashSet;
import java.util.Set;

public final class JuggernautGroundWave {
	public static final float LIFETIME = 18.0F;

	public static boolean grounded(int stage) {
		return stage == 0 || stage == 2 || stage == 3;
	}

	public static float radius(int stage) {
		return stage == 0 ? 2.4F : stage == 2 ? 3.6F : stage == 3 ? 4.8F : 0;
	}

	public static float strength(int stage) {
		return stage == 0 ? .32F : stage == 2 ? .65F : stage == 3 ? 1 : 0;
	}

	public static float contact(int stage) {
		return stage == 0 ? .49671054F : stage == 2 ? .7161842F : .60197365F;
	}

	public static double side(int stage) {
		return stage == 0 ? -1.086 : stage == 2 ? .1762 : .1649;
	}

	public static double forward(int stage) {
		return stage == 0 ? 2.537 : stage == 2 ? 3.056 : 2.775;
	}

	/**
	 * The native contact point is rounded to whole ticks and clamped to 0.05–0.95; for example
	 * stage 2, duration 20, upswing 0.3 gives (0.716−0.5)·2·0.7·20 ≈ 6.05, so 6 ticks. Contact
	 * below 0.5, as at stage 0, clamps to 0.
	 */
	public static int impactDelay(int stage, float duration, double upswing) {
		double nativeContact = Math.max(.05, Math.min(.95, Math.round(duration * upswing) / duration));
		return Math.max(0, (int) Math.round((contact(stage) - .5) * 2 * (1 - nativeContact) * duration));
	}

	private static double clamp(double x) {
		return Math.max(0, Math.min(1, x));
	}

	private static double smooth(double x) {
		x = clamp(x);
		return x * x * (3 - 2 * x);
	}

	public static double duration(double distance, double radius) {
		return 5 + 5 * clamp(distance / radius);
	}

	public static double strikeTime(double distance, double radius) {
		return duration(distance, radius) * .5;
	}

	/**
	 * True only for the tick step that contains the strike time, so a target is struck once as
	 * time advances; for example distance equal to radius strikes at 5, so before 4 and now 5 is
	 * true.
	 */
	public static boolean crosses(double before, double now, double distance, double radius) {
		if (radius <= 0 || distance > radius || distance < 0 || now < before)
			return false;
		double hit = strikeTime(distance, radius);
		return before < hit && now >= hit;
	}

	public static float lift(double distance, double radius, double ticks, double strength) {
		if (radius <= 0 || distance > radius || ticks < 0 || ticks >= LIFETIME)
			return 0;
		double n = distance / radius;
		// settle is 1 until tick 13, then eases to 0 by tick 18, ending every lift at rest.
		double settle = 1 - smooth((ticks - 13) / 5);
		double bounce = Math.max(0, (.035 + 1.28 * n * n)
				* Math.sin(clamp(ticks / duration(distance, radius)) * Math.PI));
		double base = Math.max(0, n - .5) * .55;
		double impulse = smooth(ticks / 1.1) * settle;
		return (float) ((bounce + base * impulse) * settle * strength);
	}

	public static final class Hits<T> {
		private final Set<T> hit = new HashSet<>();

		/**
		 * Returns true only the first time a target is claimed, so each target is handled at most
		 * once per wave.
		 */
		public boolean claim(T target) {
			return hit.add(target);
		}
		public boolean contains(T target) {
			return hit.contains(target);
		}
	}

	private JuggernautGroundWave() {
	}
}

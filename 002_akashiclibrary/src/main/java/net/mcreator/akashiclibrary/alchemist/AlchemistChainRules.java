/*
 * Pure timing and geometry for the chain zone: 160 ticks split into eight 20-tick pulses over a
 * cube of half-width 16.
 */
package net.mcreator.akashiclibrary.alchemist;

public final class AlchemistChainRules {
	public static final int HALF_WIDTH = 16;
	public static final int DURATION = 160;
	public static final int PERIOD = 20;
	public static final int PULSES = 8;

	public static int pulse(long age) {
		// Returns -1 outside the duration; age 159 gives pulse 7.
		if (age < 0L || age >= DURATION) return -1;
		return (int) (age / PERIOD);
	}

	public static boolean contains(double x, double y, double z) {
		// Summing the coordinates rejects any NaN or infinite component in one check.
		return Double.isFinite(x + y + z) && Math.abs(x) <= HALF_WIDTH && Math.abs(y) <= HALF_WIDTH && Math.abs(z) <= HALF_WIDTH;
	}

	public static double visualX(int pulse) {
		// Pulse 0 sits at the center; other pulses lie on a radius-8 circle, turned by a fixed
		// angle each pulse.
		if (pulse == 0) return 0D;
		double angle = pulse * 2.399963229728653D;
		return Math.cos(angle) * HALF_WIDTH / 2D;
	}

	public static double visualZ(int pulse) {
		if (pulse == 0) return 0D;
		double angle = pulse * 2.399963229728653D;
		return Math.sin(angle) * HALF_WIDTH / 2D;
	}

	private AlchemistChainRules() {}
}

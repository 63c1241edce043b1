/*
 * Shared timing, size, damage and mana constants for the bard bell, plus the wave radius curve
 * that grows linearly with age and is capped at RADIUS.
 */
package net.mcreator.akashiclibrary.bard;

public final class BardBellRules {
	private BardBellRules() {
	}

	public static final int APPEAR = 15;
	public static final int DISSOLVE = 36;
	public static final int TOGGLE_DEBOUNCE = 3 * 2;
	public static final int PULSE = 20;
	public static final int WAVE_TRAVEL = 24;
	public static final int WAVE_LIFE = WAVE_TRAVEL + 3;
	public static final double RADIUS = 16.0D;
	public static final double HEIGHT = 3.65D;
	public static final double FORWARD = 2.80D;
	public static final double DAMAGE = 3.00D;
	public static final float MANA_PER_SECOND = 4.00F;


	public static double radius(double age) {
		// Example: age 12 gives 0.5 + 16 * 12 / 24 = 8.5; age 24 or later caps at 16; a negative
		// age gives 0.
		return age < 0 ? 0.0D : Math.min(RADIUS, 0.5D + RADIUS * age / (double)WAVE_TRAVEL);
	}
}

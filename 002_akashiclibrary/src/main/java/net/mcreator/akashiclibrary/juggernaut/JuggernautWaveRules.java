/*
 * Holds the wave skill's timing, damage and size constants, a clamp from elapsed ticks to travel
 * distance, and an edge detector for attack-with-shift input.
 */
package net.mcreator.akashiclibrary.juggernaut;

public final class JuggernautWaveRules {
	public static final int COOLDOWN = 60;
	public static final int WINDUP = 10;
	public static final int ANIMATION = 20;
	public static final double DAMAGE = 1_000d / 500d;
	public static final double RANGE = 32;
	public static final double SPEED = 2;
	public static final double HALF_WIDTH = 2;
	public static final double HALF_HEIGHT = 0.3;

	/**
	 * For example, 5 ticks give 10 blocks, 20 ticks give 40 clamped to 32, and negative ticks give
	 * 0.
	 */
	public static double distance(double ticks) {
		return Math.max(0, Math.min(RANGE, ticks * SPEED));
	}

	public static long remaining(long now, long ready) {
		return Math.max(0, ready - now);
	}

	public static final class Input {
		private boolean consumed;

		/**
		 * Returns true once per attack hold while shift is down. Further presses return false
		 * until attack is released, which re-arms it.
		 */
		public boolean press(boolean attack, boolean shift) {
			if (!attack) {
				consumed = false;
				return false;
			}
			if (shift && !consumed) {
				consumed = true;
				return true;
			}
			return false;
		}

		public boolean consumed() {
			return consumed;
		}

		public void clear() {
			consumed = false;
		}
	}

	private JuggernautWaveRules() {
	}
}

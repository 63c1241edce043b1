/*
 * Turns per-tick jump input into grip signals. While attached, a fresh press releases. In mid-air,
 * a fresh press grabs only if jump was held, unpaused, on the last grounded tick. A paused tick
 * and the tick right after it always yield NONE.
 */
package net.mcreator.akashiclibrary.assassin;

public final class AssassinGripInput {
	public static final int NONE = 0, GRAB = 1, RELEASE = 2;
	private boolean held, armed, pausedBefore;
	private double takeoffY = Double.NaN;

	public double takeoffY() {
		return takeoffY;
	}

	public int update(boolean grounded, boolean jump, boolean paused, double feetY, boolean attached) {
		var pressed = jump && !held;
		held = jump;
		if (grounded) {
			takeoffY = feetY;
			armed = jump && !paused;
		}
		if (paused) {
			pausedBefore = true;
			return NONE;
		}
		if (pausedBefore) {
			pausedBefore = false;
			return NONE;
		}
		if (attached)
			return pressed ? RELEASE : NONE;
		return !grounded && armed && pressed ? GRAB : NONE;
	}
}

/*
 * Holds two adjustable targets, applied at most once per tick. In ground mode, jump raises the
 * ground height and descend lowers it in 0.16 steps within 0 to 1.65. In ceiling mode, jump
 * narrows the head gap within 0.12 to 1.25.
 */
package net.mcreator.akashiclibrary.mech.arms;

/** Server-owned local height/gap targets. */
public final class EngineerArmHeight {
	private double ground = .65, headGap = .55; private long last = Long.MIN_VALUE;
	public void update(long tick, EngineerArmMovement.Mode mode, EngineerArmMovement.Input input) {
		if (last == tick) return; last = tick; double change = (input.jump() ? 1 : 0) - (input.descend() ? 1 : 0);
		if (mode == EngineerArmMovement.Mode.GROUND) ground = clamp(ground + change * .16, 0, 1.65);
		if (mode == EngineerArmMovement.Mode.CEILING) headGap = clamp(headGap - change * .16, .12, 1.25);
	}
	public double ground() { return ground; }
	public double headGap() { return headGap; }
	/**
	 * The step is 0.55 times the error, capped unevenly: rising by at most 0.36 per call and
	 * falling by at most 0.28.
	 */
	public static double velocity(double target, double actual) { return clamp((target - actual) * .55, -.28, .36); }
	private static double clamp(double x, double lo, double hi) { return Math.max(lo, Math.min(hi, x)); }
	public void reset() { ground = .65; headGap = .55; last = Long.MIN_VALUE; }
}

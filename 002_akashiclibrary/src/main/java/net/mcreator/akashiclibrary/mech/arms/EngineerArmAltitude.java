/*
 * Tracks a selected height above a reference floor for arm movement. The height stays within 0 to
 * 7 and moves by 0.2 per tick from jump and descend input. The reference floor is re-anchored to
 * the actual floor whenever the feet move far or the flat motion is nonzero. It is then clamped so
 * the selected height stays reachable from the actual floor. fittedHeight, reach and the static
 * velocity helper all derive their targets from the selected height.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.function.Predicate;

import net.minecraft.world.phys.Vec3;

public final class EngineerArmAltitude {
	public static final double MIN = 0, MAX = 7, ADJUST = .2, VERTICAL_SPEED = .4;
	private double selected = 1; private double referenceFloor = Double.NaN; private Vec3 referenceFeet; private long last = Long.MIN_VALUE;
	public double selected() { return selected; }
	public void clearReference() { referenceFloor = Double.NaN; referenceFeet = null; }
	public double referenceFloor(Vec3 feet, double actualFloor, Vec3 flat) {
		// Moved means more than 2 blocks horizontally (squared length above 4) or more than 8
		// blocks vertically from where the reference was taken.
		boolean moved = referenceFeet != null && (new Vec3(feet.f_82479_ - referenceFeet.f_82479_, 0, feet.f_82481_ - referenceFeet.f_82481_).m_82556_() > 4 || Math.abs(feet.f_82480_ - referenceFeet.f_82480_) > 8);
		if (!Double.isFinite(referenceFloor) || moved || flat.m_165925_() > 1.0E-8) { referenceFloor = actualFloor; referenceFeet = feet; }
		// Keeps referenceFloor + selected between actualFloor and actualFloor + MAX; for example,
		// with selected 1 and an actual floor of 10, the reference is held in [9, 16].
		if (Double.isFinite(actualFloor) && Double.isFinite(referenceFloor)) referenceFloor = Math.max(actualFloor - selected, Math.min(actualFloor + MAX - selected, referenceFloor));
		return referenceFloor;
	}
	public void settleDown(double clearance) { if (Double.isFinite(clearance)) selected = Math.min(selected, Math.max(MIN, clearance)); }
	public static double descending(double velocity, EngineerArmMovement.Input input) { return input.descend() && !input.jump() ? Math.min(0, velocity) : velocity; }
	public void update(long tick, EngineerArmMovement.Input input) {
		if (tick == last) return; last = tick;
		selected = Math.max(MIN, Math.min(MAX, selected + ADJUST * ((input.jump() ? 1 : 0) - (input.descend() ? 1 : 0))));
	}
	/**
	 * The step is 0.65 times the error, capped at ±0.4, so an error of 1 gives 0.4 and an error of
	 * 0.3 gives 0.195; below 0.001 the raw error is returned so the last step lands exactly.
	 */
	public static double velocity(double target, double current) { double error = target - current; return Math.abs(error) < .001 ? error : Math.max(-VERTICAL_SPEED, Math.min(VERTICAL_SPEED, error * .65)); }
	public double fittedHeight(Vec3 feet, double floor, Vec3 flat, Predicate<Vec3> clear) { return !Double.isFinite(floor) ? selected : EngineerArmPassage.fittingHeight(selected, new Vec3(feet.f_82479_, floor, feet.f_82481_), flat, clear); }
	/**
	 * Reach is the larger of selected and clearance, plus 1.5, clamped to [3.25, 8.5]; selected 1
	 * with no finite clearance gives 3.25.
	 */
	public double reach(double actualClearance) { return Math.max(3.25, Math.min(8.5, Math.max(selected, Double.isFinite(actualClearance) ? actualClearance : 0) + 1.5)); }
}

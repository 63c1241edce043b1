/*
 * Drives the scythe's hand-held poses outside attacks. pose gives a keyframe for a mode and spin
 * phase; transition chains six keyframes between another mode and SPIN and eases through them with
 * blend. frame and weapon solve both arms and the tool from a pose, and leg places the feet
 * against the solved frame. RotationClock keeps the spin phase that callers pass into pose, and
 * stalls it briefly after each confirmed block.
 */
package net.mcreator.akashiclibrary.client.reaper;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.reaper.ReaperHoldRules;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ReaperHoldMotion {
	/**
	 * span sets how far the support grip sits along the tool's rotated Y axis, support how far the
	 * free hand moves from freeHand onto that grip (0 to 1), and shrug how far the right shoulder
	 * drops.
	 */
	public record Pose(Vector3f hand, Vector3f freeHand, Quaternionf rotation, float grip, float span, float support, float shrug) {
	}

	private static Vector3f v(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	private static final Quaternionf FLAT = new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, v(0, 0, -1)).setColumn(1, v(1, 0, 0))
			.setColumn(2, v(0, -1, 0)));
	private static final Quaternionf GUARD = new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, v(0.62, 0.78, 0).normalize()).setColumn(1, v(0.78, -0.62, 0).normalize()).setColumn(2, v(0, 0, -1)));

	/**
	 * Only the fractional part of turns matters: 1.25 turns gives 0.25 × 2π = π/2 rad, about Y for
	 * SPIN and about Z for GUARD. Every other mode ignores turns and returns one fixed pose.
	 */
	public static Pose pose(ReaperHoldRules.Mode mode, double turns, boolean right) {
		if (mode == ReaperHoldRules.Mode.SPIN) {
			Quaternionf q = new Quaternionf().rotationY((float) (turns % 1 * Math.PI * 2)).mul(FLAT);
			return new Pose(right ? v(-4, -8, -8) : v(-5.8, -9.1, -1.7), right ? v(9, 12, -6) : v(6, 10, -1), q, 0.04F, 0, 0, 1.5F);
		}
		if (mode == ReaperHoldRules.Mode.GUARD) {
			return new Pose(right ? v(0, 0, -12) : v(0, -4.7, -5.8), v(6, 10, -1),
					new Quaternionf().rotationZ((float) (turns % 1 * Math.PI * 2)).mul(GUARD), .75F, 0, 0, 1.5F);
		}
		return new Pose(right ? v(-13, 16, -9) : v(-6, 8, -5), v(6, 10, -1),
				new Quaternionf(GUARD).rotateZ(-0.34F), -.35F, .6F, 0, 0);
	}

	public static Pose blend(Pose a, Pose b, float t) {
		t = Math.max(0, Math.min(1, t));
		// Smoothstep easing, so each blend starts and ends at rest: t = 0.25 becomes 0.0625 × 2.5
		// = 0.15625. The vectors and quaternion are copied first because lerp and slerp change
		// their receiver.
		t = t * t * (3 - 2 * t);
		return new Pose(new Vector3f(a.hand).lerp(b.hand, t), new Vector3f(a.freeHand).lerp(b.freeHand, t),
				new Quaternionf(a.rotation).slerp(b.rotation, t), a.grip + (b.grip - a.grip) * t,
				a.span + (b.span - a.span) * t, a.support + (b.support - a.support) * t,
				a.shrug + (b.shrug - a.shrug) * t);
	}

	/**
	 * Keeps the hand positions but swaps in FLAT turned a quarter turn about Y and drops support
	 * to zero. This gives the middle keyframes of a transition a shared orientation between the
	 * two modes.
	 */
	private static Pose transfer(Pose pose) {
		return new Pose(new Vector3f(pose.hand), new Vector3f(pose.freeHand),
				new Quaternionf().rotationY(1.5707964F).mul(FLAT), pose.grip, pose.span, 0, pose.shrug);
	}

	public static Pose transition(ReaperHoldRules.Mode other, double turns, float t, boolean toSpin, boolean right) {
		return transition(other, turns, 0, t, toSpin, right);
	}

	public static Pose transition(ReaperHoldRules.Mode other, double turns, double otherTurns, float t,
								  boolean toSpin, boolean right) {
		Pose low = pose(other, otherTurns, right);
		Pose high = pose(ReaperHoldRules.Mode.SPIN, turns, right);
		// aligned and side use phase 0 so the handover always starts from the same orientation.
		// side only moves the hand's x to -8 or -6 and releases the support hand.
		Pose aligned = pose(other, 0, right);
		Pose side = new Pose(new Vector3f(aligned.hand).setComponent(0, right ? -8 : -6),
				aligned.freeHand, aligned.rotation, aligned.grip, aligned.span, 0, aligned.shrug);
		// Leaving SPIN walks the same six keyframes in reverse order, so both directions pass
		// through identical poses.
		Pose[] path = toSpin ? new Pose[]{low, aligned, side, transfer(side), transfer(high), high}
				: new Pose[]{high, transfer(high), transfer(side), side, aligned, low};
		// t is spread over five segments: t = 0.5 gives 2.5, so segment 2 at local 0.5, between
		// side and transfer(side). At t = 1 the min keeps segment at 4 with local 1, which lands
		// exactly on the last pose.
		t = Math.max(0, Math.min(1, t)) * (path.length - 1);
		int segment = Math.min(path.length - 2, (int) t);
		return blend(path[segment], path[segment + 1], t - segment);
	}

	public static ReaperScytheMotion.Frame frame(Pose pose, boolean canvas) {
		Vector3f rightShoulder = canvas ? v(-6, 7, 1) : v(-5.8, 2 - pose.shrug, 0);
		Vector3f leftShoulder = canvas ? v(6, 7, 1) : v(6, 2, 0);
		float upper = canvas ? 10 : 4;
		float lower = canvas ? 9 : 6;
		Vector3f hand = new Vector3f(pose.hand);
		// The support grip lies span × 16 units along the tool's rotated Y axis, scaled by 0.44 in
		// canvas mode. For example, span 0.6 gives 9.6 units outside canvas.
		Vector3f offset = pose.rotation.transform(v(0, pose.span * 16 * (canvas ? 0.44F : 1), 0));
		Vector3f support = new Vector3f(pose.freeHand).lerp(new Vector3f(hand).add(offset), pose.support);
		FixerRig.Arm right = FixerRig.solve(rightShoulder, hand, v(-1, -0.15, -0.8), upper, lower);
		FixerRig.Arm left = FixerRig.solve(leftShoulder, support, v(1, 0.3, -0.8), upper, lower);
		// The final flag is set only once the free hand has fully reached the grip (support above
		// 0.9999).
		return new ReaperScytheMotion.Frame(new FixerRig.Frame(new FixerRig.Tool(right.wrist(),
				new Quaternionf(pose.rotation)), new FixerRig.Tool(left.wrist(), new Quaternionf(pose.rotation)),
				right, left, pose.support > 0.9999F), 0, 0, 0, 0, 0, 0, pose.grip, pose.span, 0, 0);
	}

	public static Matrix4f weapon(Pose pose, boolean canvas) {
		return ReaperScytheMotion.weapon(frame(pose, canvas), canvas);
	}

	public static FixerRig.Arm leg(ReaperScytheMotion.Frame frame, boolean left) {
		Vector3f foot = v(left ? 0.22 : -0.22, 0, left ? 0.1 : -0.08);
		// The fixed foot point is mapped into the rig's space through the inverse of the root
		// transform, which is computed on a fresh copy of that matrix.
		Vector3f target = new Matrix4f(ReaperScytheMotion.root(frame, false)).invert().transformPosition(foot);
		return FixerRig.solve(v(left ? 2 : -2, 12, 0), target, v(0, 0.1, -1), 6, 6);
	}

	public static final class RotationClock {
		private double turns;
		private double lastTick = Double.NaN;
		private double pausedUntil = -1;
		private double lastImpact = Double.NEGATIVE_INFINITY;

		public double turns() {
			return turns;
		}

		/**
		 * The first finite call only records a baseline, and non-increasing times are ignored.
		 * lastTick still moves in other modes, so time spent outside SPIN and GUARD never adds
		 * turns later.
		 */
		public void advance(double now, ReaperHoldRules.Mode mode, double finalSpeed) {
			if (!Double.isFinite(now)) {
				return;
			}
			if (Double.isNaN(lastTick)) {
				lastTick = now;
				return;
			}
			if (now <= lastTick) {
				return;
			}
			// Time before pausedUntil is skipped. For example, with lastTick 100 and a pause until
			// 103.5, advancing to 105 adds only 1.5.
			double elapsed = Math.max(0, now - Math.max(lastTick, pausedUntil));
			lastTick = now;
			if (mode == ReaperHoldRules.Mode.SPIN || mode == ReaperHoldRules.Mode.GUARD) {
				turns += elapsed * ReaperHoldRules.hitsPerSecond(finalSpeed) / 20;
			}
		}

		public void confirmedBlock(double tick, boolean perfect) {
			if (!Double.isFinite(tick) || tick <= lastImpact) {
				return;
			}
			lastImpact = tick;
			// The pause runs 3.5 ticks for a perfect block and 2 otherwise, counted from the later
			// of the block tick and the last advance. Stale or repeated impacts are rejected
			// above.
			pausedUntil = (Double.isNaN(lastTick) ? tick : Math.max(tick, lastTick))
					+ (perfect ? 3.5 : 2);
		}
	}

	private ReaperHoldMotion() {
	}
}

/*
 * Poses the arms and the lute for a strumming bard, in first- or third-person view. sample turns a
 * stage and a progress from 0 to 1 into a Frame. It moves the right hand along a keyframed pluck
 * path and keeps the left on the neck. Then it slides the instrument until both hands are in arm
 * reach and solves each arm with FixerRig. root, chest and instrument stack a Frame into render
 * matrices, and soundOrigin and channel both call sample.
 */
package net.mcreator.akashiclibrary.client.bard;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class BardLuteMotion {
	public static final int[] TICKS = {20, 20, 26, 44};
	public static final float CONTACT = 0.43f;
	public static final float MODEL_SCALE = 0.84f;
	public static final float CAMERA_SCALE = 0.79f;

	/**
	 * Solved arms, the lute's placement in chest space, and the body yaw and lean that chest
	 * applies in third person.
	 */
	public record Frame(FixerRig.Arm right, FixerRig.Arm left, Matrix4f instrument, float yaw, float lean) {
	}

	private BardLuteMotion() {
	}

	private static Vector3f vec(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	public static Vector3f neckGrip() {
		return vec(0.00, 0.54, 0.025);
	}

	private static float curve(float t, float[] v) {
		// Keyframe times for the five values of each pluck curve, with the middle one at CONTACT.
		return FixerMotionCurve.at(t, new float[]{0f, 0.25f, CONTACT, 0.62f, 1f}, v);
	}

	private static Vector3f pluck(int stage, float t) {
		// Every stage's curves start and end at this rest point, so strokes begin and finish
		// without a jump.
		if (stage < 0) return vec(0.10, -0.100, 0.16);
		float[] x = switch (stage) {
			case 0 -> new float[]{0.10f, -0.100f, 0, 0.12f, 0.10f};
			case 1 -> new float[]{0.10f, 0.160f, 0, -0.14f, 0.10f};
			case 2 -> new float[]{0.10f, -0.200f, 0, 0.22f, 0.10f};
			default -> new float[]{0.10f, -0.230f, 0, 0.28f, 0.10f};
		};
		// Stage 3, used for the bell, dips lower and pushes out further than the other strokes.
		float[] y = stage == 3
				? new float[]{-0.100f, -0.060f, -0.070f, -0.190f, -0.100f}
				: new float[]{-0.100f, -0.035f, -0.070f, -0.140f, -0.100f};
		float[] z = stage == 3
				? new float[]{0.160f, 0.180f, 0.130f, 0.180f, 0.160f}
				: new float[]{0.160f, 0.170f, 0.130f, 0.160f, 0.160f};
		return vec(curve(t, x), curve(t, y), curve(t, z));
	}

	private static void reachable(Vector3f hand, Vector3f shoulder, float upper, float lower) {
		Vector3f d = new Vector3f(hand).sub(shoulder);
		float distance = d.length();
		// Law of cosines: the shoulder-to-hand distance with the elbow at FixerRig.MAX_BEND, the
		// closest the hand may come.
		float min = (float) Math.sqrt(upper * upper + lower * lower + 2 * upper * lower * Math.cos(FixerRig.MAX_BEND));
		// A hand on the shoulder has no direction, so it is pushed straight up.
		if (distance < 1.0E-5f) d.set(0, 1, 0);
		else d.div(distance);
		// Margins keep the arm from locking straight; for example, u = 4 and l = 6 allow at most
		// 9.96.
		hand.set(shoulder).add(d.mul(Math.max(min + 0.02f, Math.min(upper + lower - 0.04f, distance))));
	}

	public static Frame sample(int stage, float progress, boolean first) {
		float t = Math.max(0, Math.min(1, progress));
		// Peaks at mid-stroke and is zero at both ends, driving yaw, lean and the chest dip.
		float impact = stage < 0 ? 0 : (float) Math.sin(Math.PI * t);
		float yaw = stage < 0 ? 0 : (stage == 1 ? -0.060f : 0.060f) * impact;
		float lean = stage == 3 ? -0.035f * impact : 0;
		Quaternionf pose = new Quaternionf().rotationX(first ? -0.12f : 0).rotateZ(-2.02f).rotateY((float) Math.PI);
		// Lute units scaled to model pixels: 16 * 0.84 = 13.44 in third person, 16 * 0.79 = 12.64
		// in first.
		float scale = 16 * (first ? CAMERA_SCALE : MODEL_SCALE);
		Vector3f chest = first ? vec(-4, 11, -13) : vec(-1, 5.7, -4.9);
		if (stage == 3) { chest.y -= 0.6f * impact; chest.z -= 0.12f * impact; }
		Vector3f right0 = pluck(stage, t), left0 = neckGrip();
		Vector3f rightOff = pose.transform(right0.mul(scale), new Vector3f());
		Vector3f leftOff = pose.transform(left0.mul(scale), new Vector3f());
		Vector3f rs = first ? vec(-8, 12, -5) : vec(-6, 2, 0);
		Vector3f ls = first ? vec(8, 12, -5) : vec(6, 2, 0);
		float u = first ? 7 : 4, l = first ? 10 : 6;
		// shift the instrument until both hands are within reach of their shoulders
		for (int pass = 0; pass < 180; pass++) {
			Vector3f right = new Vector3f(chest).add(rightOff);
			reachable(right, rs, u, l);
			// Only chest moves, since both hand offsets stay fixed, so alternating the right and
			// left clamps settles on a spot both arms reach.
			chest.set(right).sub(rightOff);
			Vector3f left = new Vector3f(chest).add(leftOff);
			reachable(left, ls, u, l);
			chest.set(left).sub(leftOff);
		}
		// The third vector steers the elbow outward to each side.
		FixerRig.Arm right = FixerRig.solve(rs, new Vector3f(chest).add(rightOff), vec(-1, 0.7, -0.3), u, l);
		FixerRig.Arm left = FixerRig.solve(ls, new Vector3f(chest).add(leftOff), vec(1, 0.6, -0.25), u, l);
		return new Frame(right, left, new Matrix4f().translate(chest).rotate(pose).scale(scale), yaw, lean);
	}

	public static Matrix4f root(Frame frame, boolean first) {
		return first
				? new Matrix4f().scale(-0.0625f, -0.0625f, 0.0625f)
				: new Matrix4f().translate(0, 1.4071876f, 0).scale(0.05859375f, -0.05859375f, -0.05859375f);
	}

	public static Matrix4f chest(Frame frame, boolean first) {
		return first
				? root(frame, true)
				: new Matrix4f(root(frame, false)).translate(0, 12, 0).rotateY(frame.yaw).rotateX(frame.lean).translate(0, -12, 0);
	}

	public static Matrix4f instrument(Frame frame, boolean first) {
		return new Matrix4f(chest(frame, first)).mul(frame.instrument);
	}

	public static Vector3f soundOrigin(int stage, float progress, boolean first) {
		// Runs the full sample, including its 180-pass reach loop, for every call.
		return instrument(sample(stage, progress, first), first).transformPosition(vec(0, -0.07, 0.14));
	}

	public static Frame channel(float ticks, boolean first) {
		// The double modulo keeps negative ticks in range: -3 gives 13, so progress 0.8125 on the
		// 16-tick strum loop.
		float progress = (ticks % 16 + 16) % 16 / 16;
		return sample(0, progress, first);
	}
}

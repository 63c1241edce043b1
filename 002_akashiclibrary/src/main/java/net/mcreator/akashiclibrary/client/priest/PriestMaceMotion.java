/*
 * Computes keyframed poses for a two-handed mace swing made of three chained stages, and turns
 * them into matrices for camera or third-person drawing. sample picks a stage's key track and
 * interpolates each Key field on its own through FixerMotionCurve. It then repeatedly clamps both
 * hands into reach of two-segment arms before solving the arms with FixerRig. root, chest and
 * weapon stack transforms on the resulting Frame, and head maps the mace tip through them. Stage 0
 * ends on LEFT, stage 1 runs LEFT to RIGHT and stage 2 runs RIGHT back to REST, so the stages
 * chain.
 */
package net.mcreator.akashiclibrary.client.priest;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class PriestMaceMotion {
	/**
	 * Normalized stage progress where each contact key sits.
	 */
	public static final float CONTACT = 0.48f;
	/**
	 * Shrinks mace length and grip span in camera view.
	 */
	public static final float CAMERA_SCALE = 0.68f;
	/**
	 * One entry per stage, in the same order as TRACKS.
	 */
	public static final int[] TICKS = {22, 21, 28};

	private static Vector3f v(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	/**
	 * time is the 0–1 position in a stage; hand and camera are the grip positions for each view;
	 * axis is the shaft direction; yaw and lean turn the chest; step shifts the root along z.
	 */
	public record Key(float time, Vector3f hand, Vector3f axis, Vector3f camera, float yaw, float lean, float step) {}
	public record Frame(FixerRig.Frame rig, float yaw, float lean, float step) {}

	private static Key k(double t, Vector3f h, Vector3f axis, Vector3f camera, double yaw, double lean, double step) {
		// Normalizes axis in place, so the vector passed in is changed.
		return new Key((float) t, h, axis.normalize(), camera, (float) yaw, (float) lean, (float) step);
	}

	private static final Key REST = k(0.00, v(-2.0, 4.0, -6.7), v(-0.5, -0.65, -0.57), v(-3.0, 9.0, -16.0), 0.12, 0.00, 0.00);
	private static final Key LEFT = k(1.00, v(2.0, 5.0, -5.0), v(0.9, 0.35, -0.25), v(2.0, 8.0, -17.0), -0.58, 0.08, 0.18);
	private static final Key RIGHT = k(1.00, v(-2.0, 3.0, -5.5), v(-0.86, -0.42, -0.28), v(-3.0, 8.0, -17.0), 0.58, -0.04, 0.28);

	/**
	 * Copies a key to a new time, sharing its vector objects.
	 */
	private static Key at(float t, Key q) { return new Key(t, q.hand, q.axis, q.camera, q.yaw, q.lean, q.step); }

	private static Vector3f center(Vector3f axis) {
		// Places the camera grip so the head, HEAD·16·0.68 ≈ 16.54 along the axis, lands at x = y
		// = 0; for axis (0.45,-0.45,-0.77) the grip is about (-7.44, 7.44, -15.5).
		return v(-axis.x * PriestMaceShape.HEAD * 16.0f * CAMERA_SCALE, -axis.y * PriestMaceShape.HEAD * 16.0f * CAMERA_SCALE, -15.5);
	}

	private static Key contact(Vector3f axis, double yaw, double lean, double step) {
		// center reads the axis components, so they must be unit length first.
		axis.normalize();
		return k(CONTACT, v(-0.4, 3.0, -7.5), axis, center(axis), yaw, lean, step);
	}

	private static final Key[][] TRACKS = {
					{REST, k(0.25, v(-3.0, 1.5, -5.5), v(-0.65, -0.65, -0.38), v(-2.0, 9.0, -17.0), 0.62, -0.06, 0.00),
									contact(v(0.45, -0.45, -0.77), 0.35, 0.10, 0.12), at(0.80f, LEFT), LEFT},
					{at(0.00f, LEFT), k(0.22, v(2.0, 5.0, -5.0), v(0.9, 0.4, -0.25), v(2.0, 9.0, -17.0), -0.62, 0.08, 0.18),
									contact(v(0.35, -0.35, -0.87), 0.27, 0.06, 0.23), at(0.81f, RIGHT), RIGHT},
					{at(0.00f, RIGHT), k(0.30, v(-1.0, -2.0, -5.0), v(-0.13, -0.98, 0.1), v(-1.0, 9.0, -18.0), 0.17, -0.08, 0.28),
									contact(v(0.28, -0.25, -0.927), 0.20, 0.23, 0.35),
									k(0.72, v(-0.5, 7.0, -6.5), v(0.1, 0.65, -0.75), v(1.0, 10.0, -17.0), 0.06, 0.27, 0.38), at(1.00f, REST)},
	};

	private static float scalar(Key[] keys, float t, ToDoubleFunction<Key> fn) {
		// Gathers each key's time and chosen value and lets FixerMotionCurve.at interpolate them
		// at t.
		float[] ts = new float[keys.length];
		float[] vs = new float[keys.length];
		for (int i = 0; i < keys.length; i++) {
			ts[i] = keys[i].time;
			vs[i] = (float) fn.applyAsDouble(keys[i]);
		}
		return FixerMotionCurve.at(t, ts, vs);
	}

	private static Vector3f track(Key[] keys, float t, Function<Key, Vector3f> fn) {
		// Components are interpolated separately, so the result for axis is not unit length and
		// sample normalizes it.
		return v(scalar(keys, t, k -> fn.apply(k).x), scalar(keys, t, k -> fn.apply(k).y), scalar(keys, t, k -> fn.apply(k).z));
	}

	// Clamps the hand to a distance from the shoulder that the two-segment arm can reach
	private static void reachable(Vector3f hand, Vector3f shoulder, float upper, float lower) {
		Vector3f delta = new Vector3f(hand).sub(shoulder);
		float length = delta.length();
		// By the law of cosines this is the shoulder-to-hand distance with the elbow bent to
		// MAX_BEND, the closest the hand can get.
		float minimum = (float) Math.sqrt(upper * upper + lower * lower + 2.0f * upper * lower * Math.cos(FixerRig.MAX_BEND));
		// A zero-length offset has no direction, so +y is used instead of dividing by zero.
		if (length < 0.0001f) delta.set(0.0f, 1.0f, 0.0f);
		else delta.div(length);
		// Keeps the distance in [minimum+0.01, upper+lower−0.02]; with a 4 and 6 arm, a hand 12
		// away is pulled in to 9.98 along the same line.
		hand.set(shoulder).add(delta.mul(Math.max(minimum + 0.01f, Math.min(upper + lower - 0.02f, length))));
	}

	public static Frame sample(int stage, float progress, boolean camera) {
		// A negative stage holds REST; otherwise floorMod wraps, so stage 4 plays track 1.
		Key[] keys = stage < 0 ? new Key[] {at(0.00f, REST), at(1.00f, REST)} : TRACKS[Math.floorMod(stage, 3)];
		float t = Math.max(0.0f, Math.min(1.0f, progress));
		Vector3f axis = track(keys, t, Key::axis).normalize();
		Function<Key, Vector3f> handTrack = camera ? Key::camera : Key::hand;
		Vector3f hand = track(keys, t, handTrack);
		float yaw = scalar(keys, t, Key::yaw);
		float lean = scalar(keys, t, Key::lean);
		float step = scalar(keys, t, Key::step);
		// Camera view uses larger shoulders and arm segments than third person.
		Vector3f shoulder = camera ? v(-8.0, 12.0, -5.0) : v(-6.0, 2.0, 0.0);
		Vector3f leftShoulder = camera ? v(5.0, 12.0, -5.0) : v(6.0, 2.0, 0.0);
		float upper = camera ? 7.0f : 4.0f;
		float lower = camera ? 10.0f : 6.0f;
		// Vector from main hand to support hand, back along the shaft: 0.34·16 = 5.44 units in
		// third person, ×0.68 in camera view.
		Vector3f offset = new Vector3f(axis).mul(-PriestMaceShape.GRIP_SPAN * 16.0f * (camera ? CAMERA_SCALE : 1.0f));

		// Alternately constrain both hands until they agree on a grip both arms can reach
		for (int i = 0; i < 180; i++) {
			reachable(hand, shoulder, upper, lower);
			Vector3f support = new Vector3f(hand).add(offset);
			reachable(support, leftShoulder, upper, lower);
			hand.set(support).sub(offset);
			if (!camera) hand.z = Math.min(hand.z, Math.min(-3.4f, -3.4f - offset.z));
		}
		Vector3f support = new Vector3f(hand).add(offset);
		// The hint vectors differ only in the sign of x, mirroring the two arms.
		FixerRig.Arm arm = FixerRig.solve(shoulder, hand, v(-1.0, 0.65, -0.5), upper, lower);
		FixerRig.Arm left = FixerRig.solve(leftShoulder, support, v(1.0, 0.65, -0.5), upper, lower);
		// Turns the model's +y shaft, as laid out in PriestMaceShape, onto the interpolated axis.
		Quaternionf rotation = new Quaternionf().rotationTo(v(0.0, 1.0, 0.0), axis);
		FixerRig.Tool tool = new FixerRig.Tool(hand, rotation);
		FixerRig.Tool off = new FixerRig.Tool(support, new Quaternionf(rotation));
		return new Frame(new FixerRig.Frame(tool, off, arm, left, true), yaw, lean, step);
	}

	public static Matrix4f root(Frame f, boolean camera) {
		// Camera flips x and y at 1/16 scale; third person lifts by 1.4071876, shifts z by step
		// and scales by 0.05859375 while flipping y and z.
		return camera
						? new Matrix4f().scale(-0.0625f, -0.0625f, 0.0625f)
						: new Matrix4f().translate(0.0f, 1.4071876f, f.step).scale(0.05859375f, -0.05859375f, -0.05859375f);
	}

	public static Matrix4f chest(Frame f, boolean camera) {
		// Yaw then lean pivot about a point 12 units up; the camera view has no chest motion.
		return camera ? root(f, true) : new Matrix4f(root(f, false)).translate(0.0f, 12.0f, 0.0f).rotateY(f.yaw).rotateX(f.lean).translate(0.0f, -12.0f, 0.0f);
	}

	public static Matrix4f weapon(Frame f, boolean camera) {
		FixerRig.Tool tool = f.rig.main();
		// Scaling by 16 turns shape units into the rig's units, matching the ×16 used for HEAD and
		// GRIP_SPAN.
		return new Matrix4f(chest(f, camera)).translate(tool.position()).rotate(tool.rotation()).scale(16.0f * (camera ? CAMERA_SCALE : 1.0f));
	}

	public static Vector3f head(int stage, float t, boolean camera) {
		// Maps the point HEAD up the shaft, which lies inside the head band from 1.27 to 1.70.
		return weapon(sample(stage, t, camera), camera).transformPosition(v(0.0, PriestMaceShape.HEAD, 0.0));
	}

	private PriestMaceMotion() {}
}

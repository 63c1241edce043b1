/*
 * Precomputes a 48-segment rope between the skill's moving cable start and end points, one state
 * per 0.005 s for 3.4 s, with separate world and camera versions. bake runs damped Verlet steps
 * through advance, easing the rope length toward the current distance plus slack and recording
 * each step with snapshot. state() then reads any time by blending the two neighbouring baked
 * states. The first access to Baked runs both bakes, and ClockPendulumMotion.smooth shapes the
 * slack timing.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Cable simulation baked at fixed time steps for the world and camera views. */
public final class ClockPendulumSkillCable {
	/**
	 * The rope has SEGMENTS + 1 points, and point 0 and the last point are pinned.
	 */
	private static final int SEGMENTS = 48;
	private static final int SAMPLES = 680;
	private static final float STEP = 0.005F;
	private static final float DT = 0.005F;

	public record State(List<Vector3f> points, float paidLength, float segmentError) {
	}

	private static final class Baked {
		static final State[] WORLD = bake(false);
		static final State[] CAMERA = bake(true);
	}

	private ClockPendulumSkillCable() {
	}

	public static State state(float time, boolean camera) {
		State[] states = camera ? Baked.CAMERA : Baked.WORLD;
		// Time is clamped to 0 to 3.4. a is capped at 679 so a + 1 stays inside the 681-entry
		// array, and u reaches 1 at the end.
		float frame = Math.max(0.0F, Math.min(SAMPLES, time / STEP));
		int a = Math.min(SAMPLES - 1, (int) frame);
		float u = frame - a;
		ArrayList<Vector3f> points = new ArrayList<>(SEGMENTS + 1);
		for (int i = 0; i <= SEGMENTS; i++)
			points.add(new Vector3f(states[a].points.get(i)).lerp(states[a + 1].points.get(i), u));
		return new State(points,
				states[a].paidLength * (1.0F - u) + states[a + 1].paidLength * u,
				Math.max(states[a].segmentError, states[a + 1].segmentError));
	}

	public static Vector3f start(float time, boolean camera) {
		return ClockPendulumSkills.cableStart(time, camera);
	}

	public static Vector3f end(float time, boolean camera) {
		return ClockPendulumSkills.cableEnd(time, camera);
	}

	public static List<Vector3f> sample(float time, boolean camera) {
		return state(time, camera).points();
	}

	private static State[] bake(boolean camera) {
		State[] states = new State[SAMPLES + 1];
		Vector3f[] p = new Vector3f[SEGMENTS + 1], previous = new Vector3f[SEGMENTS + 1];
		Vector3f start = start(0.0F, camera), end = end(0.0F, camera);
		// The initial slack is 0.12 beyond the straight distance. The parabola below sags the
		// middle point by 0.2.
		float length = start.distance(end) + 0.12F;
		for (int i = 0; i <= SEGMENTS; i++) {
			float u = i / (float) SEGMENTS;
			p[i] = new Vector3f(start).lerp(end, u).add(0, -0.8F * u * (1 - u), 0);
			previous[i] = new Vector3f(p[i]);
		}
		// 240 settling steps with fixed endpoints run before state 0 is recorded.
		for (int i = 0; i < 240; i++) advance(p, previous, start, end, length, camera);
		states[0] = snapshot(p, length);
		for (int step = 1; step <= SAMPLES; step++) {
			float t = step * DT;
			start = start(t, camera);
			end = end(t, camera);
			float distance = start.distance(end);
			// End speed is a backward difference over one step. At t = DT it uses the start pose.
			float speed = end.distance(end(Math.max(0.0F, t - DT), camera)) / DT;
			float reversal = (float) Math.exp(-Math.pow((t - 0.73F) / 0.18F, 2.0));
			float rewind = ClockPendulumMotion.smooth((t - 2.28F) / 0.20F)
					* (1.0F - ClockPendulumMotion.smooth((t - 2.85F) / 0.20F));
			// At rest the slack is 0.045 + 0.10 = 0.145. Faster end movement shrinks the middle
			// term, while the reversal bump near 0.73 and the rewind window add extra slack.
			float slack = 0.045F + 0.10F / (1.0F + speed * 0.4F) + 0.22F * reversal + 0.16F * rewind;
			float targetLength = distance + slack;
			// Pay retained slack only gradually while keeping enough string for the current taut pose.
			length += (targetLength - length) * 0.20F;
			// Keeps the paid length at least 0.025 above the straight distance, so the rope is
			// never asked to stretch.
			length = Math.max(distance + 0.025F, length);
			advance(p, previous, start, end, length, camera);
			states[step] = snapshot(p, length);
		}
		return states;
	}

	/**
	 * One Verlet step keeps 98.2 % of the velocity and adds a downward step of 9.81 × DT². It is
	 * followed by 80 alternating-direction passes that restore each segment to length / SEGMENTS.
	 */
	private static void advance(Vector3f[] p, Vector3f[] previous, Vector3f start, Vector3f end, float length, boolean camera) {
		for (int i = 1; i < SEGMENTS; i++) {
			Vector3f old = new Vector3f(p[i]), velocity = new Vector3f(p[i]).sub(previous[i]).mul(0.982F);
			p[i].add(velocity).add(0, -0.00024525F, 0);
			previous[i].set(old);
		}
		float segment = length / SEGMENTS;
		p[0].set(start);
		p[SEGMENTS].set(end);
		for (int pass = 0; pass < 80; pass++) {
			for (int k = 0; k < SEGMENTS; k++) {
				int i = pass % 2 == 0 ? k : SEGMENTS - 1 - k;
				Vector3f delta = new Vector3f(p[i + 1]).sub(p[i]);
				float d = delta.length();
				if (d < 1.0e-6F) continue;
				delta.mul((d - segment) / d);
				// Pinned ends never move, so the neighbouring free point takes the whole
				// correction. Interior pairs split it in half.
				if (i == 0) p[i + 1].sub(delta);
				else if (i + 1 == SEGMENTS) p[i].add(delta);
				else { delta.mul(0.5F); p[i].add(delta); p[i + 1].sub(delta); }
			}
			for (int i = 1; i < SEGMENTS; i++) {
				// Floor clamp: the camera floor is the world floor of 0.025 shifted down by 1.22.
				p[i].y = Math.max(camera ? -1.19F : 0.025F, p[i].y);
				// In the world view only, points between heights 0.35 and 1.50 are pushed out to
				// radius 0.27 from the vertical axis at x = z = 0.
				if (!camera && p[i].y > 0.35F && p[i].y < 1.50F) {
					float r = (float) Math.sqrt(p[i].x * p[i].x + p[i].z * p[i].z);
					if (r < 0.27F && r > 0.001F) { p[i].x *= 0.27F / r; p[i].z *= 0.27F / r; }
				}
			}
			// The endpoints are re-pinned after every pass because the collision clamps may have
			// moved them.
			p[0].set(start);
			p[SEGMENTS].set(end);
		}
	}

	/**
	 * Stores copies of the points so later steps do not change a baked state. It records the worst
	 * deviation from the rest segment length as segmentError.
	 */
	private static State snapshot(Vector3f[] points, float length) {
		ArrayList<Vector3f> copy = new ArrayList<>(points.length);
		float error = 0.0F;
		for (int i = 0; i < points.length; i++) {
			copy.add(new Vector3f(points[i]));
			if (i > 0) error = Math.max(error, Math.abs(points[i].distance(points[i - 1]) - length / SEGMENTS));
		}
		return new State(List.copyOf(copy), length, error);
	}
}

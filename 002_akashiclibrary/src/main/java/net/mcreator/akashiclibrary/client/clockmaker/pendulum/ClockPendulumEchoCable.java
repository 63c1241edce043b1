/*
 * Pre-solves the echo pendulum's cable as 681 snapshots per space, one every 0.005 time units.
 * start hangs from the reel posed by ClockPendulumEchoStrike.pose, and end sits on its primary
 * bob. bake eases paid length toward gap plus slack before each advance and snapshot. Apart from
 * those anchors and a recovery window starting near t=1.10, the solver matches ClockPendulumChain.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/**
 * Secondary echo-pendulum chain, baked like the main chain but driven by the
 * echo strike's pose and primary bob.
 */
public final class ClockPendulumEchoCable {
	private static final int SEGMENTS = 36, SAMPLES = 680;
	private static final float STEP = 0.005F, DT = 0.0069999998F;

	private static final class Baked {
		/**
		 * Both tables are baked together the first time sample touches Baked.
		 */
		static final State[] WORLD = bake(false), CAMERA = bake(true);
	}

	public record State(List<Vector3f> points, float paidLength, float segmentError) {
	}

	public static State sample(float time, boolean cameraSpace) {
		var data = cameraSpace ? Baked.CAMERA : Baked.WORLD;
		// Time 0.8 gives step 160 with blend 0. Negative times clamp to the first snapshot, and
		// times past 3.4 clamp to the last.
		float sample = Math.max(0.0F, Math.min(SAMPLES, time / STEP));
		int index = Math.min(SAMPLES - 1, (int) sample);
		float blend = sample - index;
		var points = new ArrayList<Vector3f>(SEGMENTS + 1);
		for (int i = 0; i <= SEGMENTS; i++)
			points.add(new Vector3f(data[index].points.get(i)).lerp(data[index + 1].points.get(i), blend));
		// Paid length is blended linearly, while segment error takes the worse of the two
		// snapshots.
		return new State(points, data[index].paidLength * (1F - blend) + data[index + 1].paidLength * blend,
				Math.max(data[index].segmentError, data[index + 1].segmentError));
	}

	public static Vector3f start(float time, boolean cameraSpace) {
		var reel = ClockPendulumMotion.reel(ClockPendulumEchoStrike.pose(time), cameraSpace);
		return reel.transformPosition(ClockPendulumMesh.v(0.0, 0.405, 0.0));
	}

	public static Vector3f end(float time, boolean cameraSpace) {
		var local = ClockPendulumMesh.v(0.0, 0.62F, 0.0);
		return ClockPendulumEchoStrike.primary(time, cameraSpace).transformPosition(local);
	}

	private static State[] bake(boolean cameraSpace) {
		var result = new State[SAMPLES + 1];
		var position = new Vector3f[SEGMENTS + 1];
		var previous = new Vector3f[SEGMENTS + 1];
		Vector3f start = start(0.0F, cameraSpace), end = end(0.0F, cameraSpace);
		// The cable starts 0.12 longer than the gap with a mid-span sag of 0.2, and 240 steps at
		// time 0 let it rest before snapshot 0.
		float paid = start.distance(end) + 0.12F;
		for (int i = 0; i <= SEGMENTS; i++) {
			float progress = i / (float) SEGMENTS;
			position[i] = new Vector3f(start).lerp(end, progress).add(0.0F, -0.80F * progress * (1.0F - progress), 0.0F);
			previous[i] = new Vector3f(position[i]);
		}
		for (int i = 0; i < 240; i++) advance(position, previous, start, end, paid, cameraSpace);
		result[0] = snapshot(position, paid);
		for (int sample = 1; sample <= SAMPLES; sample++) {
			float time = sample * STEP;
			start = start(time, cameraSpace);
			end = end(time, cameraSpace);
			float gap = start.distance(end);
			float velocity = end.distance(end(Math.max(0.0F, time - STEP), cameraSpace)) / DT;
			// crossing is 1 at t=1.12 and about 0.37 at 0.14 either side. recovery weights a
			// window built from smooth of (t−1.10)/0.18 and (t−1.75)/0.10.
			float crossing = (float) Math.exp(-Math.pow((time - 1.12F) / 0.14F, 2.0));
			float recovery = ClockPendulumMotion.smooth((time - 1.10F) / 0.18F) * (1.0F - ClockPendulumMotion.smooth((time - 1.75F) / 0.10F));
			float reserve = 0.045F + 0.10F / (1.0F + velocity * 0.4F) + 0.22F * crossing + 0.16F * recovery;
			paid += (gap + reserve - paid) * 0.2F;
			// Keeps the cable at least 0.025 longer than the straight anchor gap.
			paid = Math.max(gap + 0.025F, paid);
			advance(position, previous, start, end, paid, cameraSpace);
			result[sample] = snapshot(position, paid);
		}
		return result;
	}

	private static void advance(Vector3f[] position, Vector3f[] previous, Vector3f start, Vector3f end, float paid, boolean cameraSpace) {
		for (int i = 1; i < SEGMENTS; i++) {
			Vector3f old = new Vector3f(position[i]);
			// Damped Verlet: the previous displacement times 0.982, plus a constant downward step.
			position[i].add(new Vector3f(position[i]).sub(previous[i]).mul(0.982F)).add(0.0F, -0.00048068995F, 0.0F);
			previous[i].set(old);
		}
		float length = paid / SEGMENTS;
		position[0].set(start);
		position[SEGMENTS].set(end);
		for (int pass = 0; pass < 80; pass++) {
			for (int k = 0; k < SEGMENTS; k++) {
				// Alternating pass direction spreads the correction. Anchor links move only their
				// free end, and interior links move both ends by half.
				int i = pass % 2 == 0 ? k : SEGMENTS - 1 - k;
				Vector3f delta = new Vector3f(position[i + 1]).sub(position[i]);
				float distance = delta.length();
				if (distance < 1.0E-6F) continue;
				delta.mul((distance - length) / distance);
				if (i == 0) position[i + 1].sub(delta);
				else if (i + 1 == SEGMENTS) position[i].add(delta);
				else {
					delta.mul(0.5F);
					position[i].add(delta);
					position[i + 1].sub(delta);
				}
			}
			for (int i = 1; i < SEGMENTS; i++) {
				// Floor is −1.19 in camera space and 0.025 in world space. World points between
				// heights 0.35 and 1.5 stay at least 0.27 from the vertical axis.
				position[i].y = Math.max(cameraSpace ? -1.19F : 0.025F, position[i].y);
				if (!cameraSpace && position[i].y > 0.35F && position[i].y < 1.5F) {
					float radial = (float) Math.sqrt(position[i].x * position[i].x + position[i].z * position[i].z);
					if (radial < 0.27F && radial > 0.001F) {
						position[i].x *= 0.27F / radial;
						position[i].z *= 0.27F / radial;
					}
				}
			}
			position[0].set(start);
			position[SEGMENTS].set(end);
		}
	}

	private static State snapshot(Vector3f[] points, float paid) {
		List<Vector3f> copied = new ArrayList<>(points.length);
		float error = 0.0F;
		for (int i = 0; i < points.length; i++) {
			copied.add(new Vector3f(points[i]));
			// Tracks the worst link-length error against paid/SEGMENTS after the 80 passes.
			if (i > 0) error = Math.max(error, Math.abs(points[i].distance(points[i - 1]) - paid / SEGMENTS));
		}
		return new State(List.copyOf(copied), paid, error);
	}

	private ClockPendulumEchoCable() {
	}
}

/*
 * On the first sample call, builds two tables of 681 snapshots, one for world space and one for
 * camera space, stepping every 0.005 time units from 0 to 3.4. Each step moves the anchors to
 * start (the reel point) and end (the bob point) from ClockPendulumMotion. It then eases the paid
 * length toward the anchor gap plus slack, runs advance and stores a snapshot. sample blends the
 * two snapshots around the requested time.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/**
 * Verlet chain for the clockmaker's mechanical pendulum. The links hang
 * under gravity between the mount ring and the weighted bob. The solve is
 * precomputed once per space into fixed-size snapshots that are interpolated
 * at render time.
 */
public final class ClockPendulumChain {
	private static final int SEGMENTS = 36, SAMPLES = 680;
	private static final float STEP = 0.005F, DT = 0.0069999998F;

	private static final class Baked {
		/**
		 * The holder class delays both bakes until Baked is first used.
		 */
		static final State[] WORLD = bake(false), CAMERA = bake(true);
	}

	public record State(List<Vector3f> points, float paidLength, float segmentError) {
	}

	public static State sample(float time, boolean cameraSpace) {
		var data = cameraSpace ? Baked.CAMERA : Baked.WORLD;
		// Time is clamped to 0..680 steps and index to 679, so index+1 stays in range. Time 1.2375
		// gives step 247.5, which blends snapshots 247 and 248 equally; time 3.4 or more returns
		// the last snapshot.
		float sample = Math.max(0.0F, Math.min(SAMPLES, time / STEP));
		int index = Math.min(SAMPLES - 1, (int) sample);
		float blend = sample - index;
		var points = new ArrayList<Vector3f>(SEGMENTS + 1);
		for (int i = 0; i <= SEGMENTS; i++)
			points.add(new Vector3f(data[index].points.get(i)).lerp(data[index + 1].points.get(i), blend));
		return new State(points, data[index].paidLength * (1F - blend) + data[index + 1].paidLength * blend,
				Math.max(data[index].segmentError, data[index + 1].segmentError));
	}

	public static Vector3f start(float time, boolean cameraSpace) {
		var reel = ClockPendulumMotion.reel(ClockPendulumMotion.sample(time), cameraSpace);
		return reel.transformPosition(ClockPendulumMesh.v(0.0, 0.405, 0.0));
	}

	public static Vector3f end(float time, boolean cameraSpace) {
		var local = ClockPendulumMesh.v(0.0, 0.62F, 0.0);
		return ClockPendulumMotion.bobMatrix(ClockPendulumMotion.sample(time), cameraSpace).transformPosition(local);
	}

	private static State[] bake(boolean cameraSpace) {
		var result = new State[SAMPLES + 1];
		var position = new Vector3f[SEGMENTS + 1];
		var previous = new Vector3f[SEGMENTS + 1];
		Vector3f start = start(0.0F, cameraSpace), end = end(0.0F, cameraSpace);
		// The chain starts 0.12 longer than the gap and sags the straight line by 0.8·p·(1−p),
		// which is 0.2 at the middle. Then 240 steps at time 0 settle it before the first
		// snapshot.
		float paid = start.distance(end) + 0.12F;
		for (int i = 0; i <= SEGMENTS; i++) {
			float progress = i / (float) SEGMENTS;
			position[i] = new Vector3f(start).lerp(end, progress).add(0.0F, -0.80F * progress * (1.0F - progress), 0.0F);
			previous[i] = new Vector3f(position[i]);
		}
		for (int i = 0; i < 240; i++)
			advance(position, previous, start, end, paid, cameraSpace);
		result[0] = snapshot(position, paid);
		for (int sample = 1; sample <= SAMPLES; sample++) {
			float time = sample * STEP;
			start = start(time, cameraSpace);
			end = end(time, cameraSpace);
			float gap = start.distance(end);
			float velocity = end.distance(end(Math.max(0.0F, time - STEP), cameraSpace)) / DT;
			float flip = (float) Math.exp(-Math.pow((time - 1.12F) / 0.14F, 2.0));
			float recovery = ClockPendulumMotion.smooth((time - 2.73F) / 0.12F) * (1.0F - ClockPendulumMotion.smooth((time - 2.91F) / 0.09F));
			// Slack is 0.145 when the bob is still and shrinks toward 0.045 as speed rises. It
			// adds up to 0.22 in a bell around t=1.12, plus 0.16 weighted by recovery.
			float reserve = 0.045F + 0.10F / (1.0F + velocity * 0.4F) + 0.22F * flip + 0.16F * recovery;
			paid += (gap + reserve - paid) * 0.2F;
			// Each sample moves paid length a fifth of the way to its target, but never below the
			// gap plus 0.025.
			paid = Math.max(gap + 0.025F, paid);
			advance(position, previous, start, end, paid, cameraSpace);
			result[sample] = snapshot(position, paid);
		}
		return result;
	}

	private static void advance(Vector3f[] position, Vector3f[] previous, Vector3f start, Vector3f end, float paid,
								boolean cameraSpace) {
		for (int i = 1; i < SEGMENTS; i++) {
			Vector3f old = new Vector3f(position[i]);
			// Verlet step: the last displacement, damped by 0.982, is applied again along with a
			// fixed downward step.
			position[i].add(new Vector3f(position[i]).sub(previous[i]).mul(0.982F)).add(0.0F, -0.00048068995F, 0.0F);
			previous[i].set(old);
		}
		float length = paid / SEGMENTS;
		position[0].set(start);
		position[SEGMENTS].set(end);
		for (int pass = 0; pass < 80; pass++) {
			for (int k = 0; k < SEGMENTS; k++) {
				// Passes alternate direction so corrections do not pile up at one end. A link
				// touching an anchor moves only its free point, by the whole error; other links
				// split the error.
				int i = pass % 2 == 0 ? k : SEGMENTS - 1 - k;
				Vector3f delta = new Vector3f(position[i + 1]).sub(position[i]);
				float distance = delta.length();
				if (distance < 1.0E-6F)
					continue;
				delta.mul((distance - length) / distance);
				if (i == 0)
					position[i + 1].sub(delta);
				else if (i + 1 == SEGMENTS)
					position[i].add(delta);
				else {
					delta.mul(0.5F);
					position[i].add(delta);
					position[i + 1].sub(delta);
				}
			}
			for (int i = 1; i < SEGMENTS; i++) {
				// Keeps interior points above a floor. In world space, points between heights 0.35
				// and 1.5 are pushed out to at least 0.27 from the vertical axis.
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
			if (i > 0)
				error = Math.max(error, Math.abs(points[i].distance(points[i - 1]) - paid / SEGMENTS));
		}
		return new State(List.copyOf(copied), paid, error);
	}

	private ClockPendulumChain() {
	}
}

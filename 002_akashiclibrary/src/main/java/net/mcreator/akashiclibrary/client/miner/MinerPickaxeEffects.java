/*
 * Builds a translucent ribbon trail that follows the pickaxe tip during a swing, as a list of
 * colored quads. swing samples MinerPickaxeMotion at evenly spaced times across a short window
 * ending at the current time. It transforms the mesh tip by each frame's camera or weapon matrix
 * and measures the path length along those points. Each sample then gets a rim whose width and
 * opacity grow toward the newest point. Consecutive rims are joined into colored bands by strip,
 * which passes each quad to face for culling.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class MinerPickaxeEffects {
	/**
	 * Number of quads along the trail; 33 samples are taken, at indices 0 through SEGMENTS.
	 */
	private static final int SEGMENTS = 32;

	private static float sat(float value) {
		return Math.max(0f, Math.min(1f, value));
	}

	/**
	 * Smoothstep on the clamped input: 0 stays 0, 1 stays 1, and 0.5 maps to 0.5, with zero slope
	 * at both ends.
	 */
	private static float smooth(float value) {
		value = sat(value);
		return value * value * (3f - 2f * value);
	}

	private static Vector3f mix(Vector3f a, Vector3f b, float amount) {
		return new Vector3f(a).lerp(b, amount);
	}

	/**
	 * Drops near-invisible quads and quads whose first three corners are collinear, then clamps
	 * alpha to at most 1.
	 */
	private static void face(List<ReaperScytheShape.Face> out, int color, float alpha, Vector3f a, Vector3f b, Vector3f c, Vector3f d) {
		if (alpha < 0.006f)
			return;
		if (new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a)).lengthSquared() < 1.0e-12f)
			return;
		out.add(new ReaperScytheShape.Face(List.of(a, b, c, d), color, sat(alpha)));
	}

	/**
	 * Cross-section of the trail at one sample; band fractions interpolate from inner (0) to outer
	 * (1).
	 */
	private record Rim(Vector3f inner, Vector3f outer) {
	}

	/**
	 * Quad between two rims covering fractions low to high of each; a high value above 1 reaches
	 * past the outer edge.
	 */
	private static void strip(List<ReaperScytheShape.Face> out, Rim a, Rim b, float low, float high, int color, float alpha) {
		face(out, color, alpha, mix(a.inner, a.outer, low), mix(b.inner, b.outer, low), mix(b.inner, b.outer, high), mix(a.inner, a.outer, high));
	}

	public static List<ReaperScytheShape.Face> swing(int stage, float time, boolean firstPerson) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		float hitStart = stage > 0 ? 0.16f : 0.425f;
		float hitEnd = stage > 0 ? 0.64f : 0.695f;
		float anticipation = stage > 0 ? 0.8f : 0.8f;
		// Nothing is drawn for negative stages or outside the open interval from hitStart to
		// anticipation.
		if (stage < 0 || time <= hitStart || time >= anticipation)
			return out;
		float drawEnd = Math.min(time, hitEnd);
		// The trail spans at most 0.20 (stage above 0) or 0.165 of motion time before drawEnd, and
		// it stops advancing once time passes hitEnd.
		float drawStart = Math.max(hitStart, drawEnd - (stage > 0 ? 0.20f : 0.165f));
		// Fade after the hit: before hitEnd the ratio is negative, so release is 1; stage 1 at
		// time 0.72 gives (0.72-0.64)/0.16 = 0.5, so release is 0.5.
		float release = 1f - smooth((time - hitEnd) / (anticipation - hitEnd));
		ArrayList<Matrix4f> matrices = new ArrayList<>();
		ArrayList<Vector3f> tips = new ArrayList<>();
		float[] distances = new float[SEGMENTS + 1];
		for (int index = 0; index <= SEGMENTS; index++) {
			MinerPickaxeMotion.Frame frame = MinerPickaxeMotion.sample(stage, drawStart + (drawEnd - drawStart) * index / (float) SEGMENTS);
			Matrix4f matrix = firstPerson ? frame.camera() : frame.weapon();
			matrices.add(matrix);
			Vector3f tip = matrix.transformPosition(new Vector3f(MinerPickaxeMesh.TIP));
			tips.add(tip);
			// Cumulative tip path length, later normalized into age.
			if (index > 0)
				distances[index] = distances[index - 1] + tip.distance(tips.get(index - 1));
		}
		// Skips a trail whose tip barely moved, which also keeps the age division away from zero.
		if (distances[SEGMENTS] < 0.01f)
			return out;
		Rim previous = null;
		Vector3f previousScreenWidth = null;
		for (int index = 0; index <= SEGMENTS; index++) {
			// Age runs from 0 at the oldest sample to 1 at the newest, measured by distance
			// travelled rather than by time.
			float age = distances[index] / distances[SEGMENTS];
			Vector3f tip = tips.get(index);
			Vector3f inner = matrices.get(index).transformPosition(MinerPickaxeMesh.v(0.63, 1.76, 0));
			Vector3f direction = new Vector3f(tip).sub(inner).normalize();
			// Width tapers from 3.5% at the tail to full size at the head; first person at age 0
			// gives 0.52 x 0.035 = 0.0182.
			float width = (firstPerson ? 0.52f : 1.03f) * (0.035f + 0.965f * smooth(age));
			if (firstPerson && stage > 0) {
				Vector3f back = tips.get(Math.max(0, index - 1));
				Vector3f front = tips.get(Math.min(SEGMENTS, index + 1));
				// Perpendicular to the screen-space tangent, using x/-z and y/-z as the
				// perspective-projected positions of the neighbouring tips.
				Vector3f width2 = MinerPickaxeMesh.v(-(front.y / -front.z - back.y / -back.z), front.x / -front.z - back.x / -back.z, 0);
				// When the neighbours project to the same point, the previous direction is reused,
				// or +X is used for the first sample.
				if (width2.lengthSquared() < 1.0e-10f)
					width2 = previousScreenWidth == null ? MinerPickaxeMesh.v(1, 0, 0) : new Vector3f(previousScreenWidth);
				width2.normalize();
				// Keeps the side consistent: the first rim points toward +X and each later one
				// agrees with its predecessor, so the ribbon does not flip.
				if (previousScreenWidth == null ? width2.x < 0 : width2.dot(previousScreenWidth) < 0)
					width2.negate();
				direction.set(width2);
				previousScreenWidth = new Vector3f(direction);
			} else if (firstPerson) {
				Vector3f tangent = new Vector3f(tips.get(Math.min(SEGMENTS, index + 1))).sub(tips.get(Math.max(0, index - 1)));
				Vector3f width2 = MinerPickaxeMesh.v(-tangent.y, tangent.x, 0);
				if (width2.lengthSquared() > 1.0e-8f) {
					width2.normalize();
					if (width2.dot(direction) < 0)
						width2.negate();
					// Blends the blade direction 60% toward the in-plane perpendicular of the
					// path, after flipping that perpendicular to the blade's side.
					direction.lerp(width2, 0.6f).normalize();
				}
			}
			// This case centers the ribbon on the tip; the other cases extend it from the tip
			// backward by width along the direction.
			Rim rim = firstPerson && stage > 0 ? new Rim(new Vector3f(tip).fma(-width * 0.5f, direction), new Vector3f(tip).fma(width * 0.5f, direction))
					: new Rim(new Vector3f(tip).fma(-width, direction), new Vector3f(tip));
			// Opacity before release rises from 0.12 at the tail to 0.78 at the head; age 0.5
			// gives about 0.53.
			float alpha = (0.12f + 0.66f * (float) Math.pow(age, 0.7)) * release;
			if (previous != null) {
				// Bands run from dark to bright between the inner and outer edges, with a faint
				// fringe beyond the outer edge; the first sample only seeds previous.
				strip(out, previous, rim, 0.00f, 0.36f, 0x310D19, alpha * 0.62f);
				strip(out, previous, rim, 0.36f, 0.76f, 0xB40C29, alpha * 0.75f);
				strip(out, previous, rim, 0.76f, 0.93f, 0xFF2442, alpha * 0.93f);
				strip(out, previous, rim, 0.93f, 1.00f, 0xFFDDD0, alpha * 0.98f);
				strip(out, previous, rim, 1.00f, 1.07f, 0xFF3045, alpha * 0.16f);
				// Thin highlight line inside the ribbon, left off near both ends of the trail.
				if (age > 0.18f && age < 0.92f)
					strip(out, previous, rim, 0.59f, 0.613f, 0xFF9C91, alpha * 0.60f);
			}
			previous = rim;
		}
		return out;
	}

	/**
	 * Returns the same result as swing for the given arguments.
	 */
	public static List<ReaperScytheShape.Face> preview(int stage, float time, boolean first) {
		return swing(stage, time, first);
	}

	private MinerPickaxeEffects() {
	}
}

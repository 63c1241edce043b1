/*
 * Makes the faces of one animation frame of a see-through crescent slash that flies in a straight
 * line. Shot checks and normalises the launch values and gives the centre position for any age.
 * bladePoint maps blade coordinates onto a curved shell around that centre. faces() samples a grid
 * of those points into coloured bands, a rear rim, trailing echoes and streaks. It moves every
 * point into view space and drops any face whose alpha has faded to almost zero.
 */
package net.mcreator.akashiclibrary.client.reaper;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ReaperSoulSlash {
	public record Shot(Vector3f origin, Vector3f direction, Vector3f across, float speed, float duration, float halfWidth) {
		public Shot {
			// Rejects any non-finite vector or scalar, a zero-length direction, and any speed,
			// duration or half-width that is not above zero.
			if (!origin.isFinite() || !direction.isFinite() || !across.isFinite() || direction.lengthSquared() < 1.0E-8F
				|| !Float.isFinite(speed) || speed <= 0 || !Float.isFinite(duration) || duration <= 0
				|| !Float.isFinite(halfWidth) || halfWidth <= 0) throw new IllegalArgumentException("Invalid soul slash launch");
			origin = new Vector3f(origin); direction = new Vector3f(direction).normalize();
			// Removes the part of across that runs along direction, so across ends up at right
			// angles to the flight path.
			across = new Vector3f(across).fma(-across.dot(direction), direction);
			// If across was parallel to direction, uses up crossed with direction instead. It
			// switches to +z when the flight is nearly vertical, because up would be parallel too.
			if (across.lengthSquared() < 1.0E-8F) across.set(Math.abs(direction.y) < 0.95 ? new Vector3f(0, 1, 0) : new Vector3f(0, 0, 1)).cross(direction);
			across.normalize();
		}
		/**
		 * Age is clamped to [0, duration], so a negative age gives the origin and a late age stays
		 * at the end point.
		 */
		public Vector3f at(float age) { return new Vector3f(origin).fma(speed * Math.max(0, Math.min(duration, age)), direction); }
	}
	private static float sat(float x) { return Math.max(0, Math.min(1, x)); }
	/**
	 * u runs from -1 to 1 across the blade, inner from 0 at the cutting edge to 1 at the rear, and
	 * side (±1) picks a face. For example, halfWidth 1, u=0, inner=1 gives taper 1 and bow 0: 0.23
	 * behind the centre, ±0.045 along the normal. At u=±1 the taper is 0 and the bow pulls the tip
	 * 0.43 back.
	 */
	public static Vector3f bladePoint(Shot s, Vector3f center, Vector3f normal, float u, float inner, float side) {
		float taper = (float)Math.pow(Math.max(0, 1.0F - u * u), 0.7);
		float bow = -s.halfWidth * 0.43F * u * u;
		float thickness = side * 0.045F * Math.min(1, inner / 0.22F) * taper;
		return new Vector3f(center).fma(u * s.halfWidth, s.across).fma(bow - inner * s.halfWidth * 0.23F * taper, s.direction).fma(thickness, normal);
	}
	private static void face(List<ReaperScytheShape.Face> out, Matrix4f view, int rgb, float alpha, Vector3f... ps) {
		if (alpha <= 0.001) return;
		ArrayList<Vector3f> points = new ArrayList<>();
		// transformPosition changes each point in place. Every caller passes freshly made vectors,
		// so nothing shared is changed.
		for (Vector3f p : ps) points.add(view.transformPosition(p));
		out.add(new ReaperScytheShape.Face(points, rgb, alpha));
	}
	public static List<ReaperScytheShape.Face> faces(Shot shot, float age, Matrix4f view) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		// Ages that are not finite, are negative, or are at or past the duration give no faces.
		if (!Float.isFinite(age) || age < 0 || age >= shot.duration) return out;
		// Fades in over the first 0.035 and out over the last 0.160. For example, duration 0.5 at
		// age 0.4 gives 1 × 0.625.
		float fade = sat(age / 0.035F) * sat((shot.duration - age) / 0.160F);
		Vector3f center = shot.at(age);
		Vector3f normal = new Vector3f(shot.direction).cross(shot.across).normalize();
		int[] colors = {0x39204F, 0x9052D2, 0xCC9DFF, 0xF4E5FF};
		// Five inner values mark four strips from rear to edge. The colours get brighter and the
		// alphas stronger toward the edge.
		float[] bands = {1.00F, 0.64F, 0.27F, 0.07F, 0.00F};
		float[] alpha = {0.27F, 0.49F, 0.70F, 0.88F};
		for (int i = 0; i < 28; i++) {
			float u0 = -1 + 2 * i / 28.0F, u1 = -1 + 2 * (i + 1) / 28.0F;
			for (int side : new int[] {-1, 1}) for (int band = 0; band < 4; band++) face(out, view, colors[band], alpha[band] * fade,
				bladePoint(shot, center, normal, u0, bands[band], side), bladePoint(shot, center, normal, u1, bands[band], side),
				bladePoint(shot, center, normal, u1, bands[band + 1], side), bladePoint(shot, center, normal, u0, bands[band + 1], side));
			// Rear rim joining the two faces at inner=1.
			face(out, view, 0x714793, 0.35F * fade, bladePoint(shot, center, normal, u0, 1.00F, -1), bladePoint(shot, center, normal, u1, 1.00F, -1), bladePoint(shot, center, normal, u1, 1.00F, 1), bladePoint(shot, center, normal, u0, 1.00F, 1));
			for (int echo = 1; echo <= 2; echo++) {
				// Two echoes drawn at the positions 0.030 and 0.060 earlier, clamped to the launch
				// point. Each is a thin strip at the edge on face +1.
				Vector3f behind = shot.at(Math.max(0, age - echo * 0.030F));
				face(out, view, echo == 1 ? 0xD7B7FF : 0x9854D7, (echo == 1 ? 0.18F : 0.07F) * fade, bladePoint(shot, behind, normal, u0, 0.075F, 1), bladePoint(shot, behind, normal, u1, 0.075F, 1), bladePoint(shot, behind, normal, u1, 0.00F, 1), bladePoint(shot, behind, normal, u0, 0.00F, 1));
			}
		}
		for (int i = 0; i < 7; i++) {
			float u = -0.88F + i * 0.29F;
			Vector3f head = bladePoint(shot, center, normal, u, 1.00F, 1);
			// A streak grows with distance flown, up to speed × 0.130 × 0.80, 0.98 or 1.16, chosen
			// by i%3.
			float length = Math.min(shot.speed * age, shot.speed * 0.130F * (0.80F + (i % 3) * 0.18F));
			for (int part = 0; part < 3; part++) {
				float tail = part / 3.0F, front = (part + 1) / 3.0F;
				// Splits the streak behind the blade point into thirds. Nearer thirds are
				// brighter, and each quad widens from a quarter of its width at the rear to full
				// width at the front.
				Vector3f a = new Vector3f(head).fma(-length * (1.0F - tail), shot.direction), b = new Vector3f(head).fma(-length * (1.0F - front), shot.direction);
				float width = 0.018F + 0.035F * front;
				for (int layer = 0; layer < 2; layer++) {
					// A dim wide layer with a bright core at 26% of its width.
					float w = layer == 0 ? width : width * 0.26F;
					face(out, view, layer == 0 ? 0x9456DC : 0xE8D7FF, fade * front * (layer == 0 ? 0.20F : 0.65F),
						new Vector3f(a).fma(-w * 0.25F, shot.across), new Vector3f(b).fma(-w, shot.across),
						new Vector3f(b).fma(w, shot.across), new Vector3f(a).fma(w * 0.25F, shot.across));
				}
			}
		}
		return out;
	}
	private ReaperSoulSlash() {}
}

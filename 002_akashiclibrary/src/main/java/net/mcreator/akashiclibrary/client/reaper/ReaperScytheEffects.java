/*
 * Builds lists of coloured, translucent quads for a scythe swing's motion trail and for a
 * short-lived flare at a hit point. faces samples weapon poses from ReaperScytheMotion across a
 * trailing time window and measures how far the cut point travels. It turns each sample into an
 * inner/outer rim and joins neighbouring rims into colour bands. impact lays a diamond flare and
 * radial sparks in the plane of the swing direction and a side vector, fading over its lifetime.
 * Both routes pass quads through face, which drops near-invisible or flat ones.
 */
package net.mcreator.akashiclibrary.client.reaper;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Procedural quads for the reaper scythe blur/slash trail and hit flare. */
public final class ReaperScytheEffects {
	private static final int SEGMENTS = 36;
	private static final Vector3f INNER = new Vector3f(0.58F, 1.32F, 0.0F);
	private static final Vector3f TIP = new Vector3f(1.78F, 0.59F, 0.0F);

	private static float sat(float v) { return Math.max(0.0F, Math.min(1.0F, v)); }
	/**
	 * Smoothstep on the clamped input; for example 0.25 gives 0.0625 × 2.5 = 0.15625, and 0.5
	 * stays 0.5.
	 */
	private static float smooth(float v) { v = sat(v); return v * v * (3.0F - 2.0F * v); }

	/**
	 * Only the a→b and a→d edges are tested for a near-zero cross product. Alpha is clamped so
	 * band multipliers such as 1.48 saturate at 1.
	 */
	private static void face(List<ReaperScytheShape.Face> out, int color, float alpha, Vector3f a, Vector3f b, Vector3f c, Vector3f d) {
		if (alpha < 0.006F) return;
		Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(d).sub(a));
		if (normal.lengthSquared() < 1.0E-12F) return;
		out.add(new ReaperScytheShape.Face(List.of(a, b, c, d), color, sat(alpha)));
	}
	private static Vector3f mix(Vector3f a, Vector3f b, float t) { return new Vector3f(a).lerp(b, t); }

	private record Rim(Vector3f inner, Vector3f outer) {}
	/**
	 * The outer point sits past the posed TIP along the inner→tip direction, by 0.30·scale (0.14
	 * when alt). The inner point slides from outer toward inner by a width that grows with u from
	 * 0.06·scale to scale, capped at 1.18.
	 */
	private static Rim rim(Matrix4f pose, float u, float scale, boolean alt) {
		Vector3f inner = pose.transformPosition(new Vector3f(INNER));
		Vector3f tip = pose.transformPosition(new Vector3f(TIP));
		Vector3f edge = new Vector3f(tip).sub(inner).normalize();
		Vector3f outer = new Vector3f(tip).fma((alt ? 0.14F : 0.30F) * scale, edge);
		float width = (0.06F + 0.94F * smooth(u)) * scale;
		return new Rim(new Vector3f(outer).lerp(inner, Math.min(1.18F, width)), outer);
	}
	/**
	 * lo and hi are fractions from rim inner (0) to outer (1); values above 1 place the quad
	 * beyond the outer rim.
	 */
	private static void strip(List<ReaperScytheShape.Face> out, Rim a, Rim b, float lo, float hi, int color, float alpha) {
		face(out, color, alpha, mix(a.inner, a.outer, lo), mix(b.inner, b.outer, lo), mix(b.inner, b.outer, hi), mix(a.inner, a.outer, hi));
	}

	public static List<ReaperScytheShape.Face> faces(int stage, float t, boolean alt) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		float start = stage == 1 ? 0.12F : 0.345F;
		// Stage 1 starts at 0.12 and other stages at 0.345. A negative stage, or t outside (start,
		// 0.87), yields an empty list.
		if (stage < 0 || t <= start || t >= 0.87F) return out;
		// The head stops at 0.735, so after that the trail stops advancing and only fades. Stage 2
		// at t = 0.5 gives begin = max(0.345, 0.345) = 0.345.
		float end = Math.min(t, 0.735F);
		float trailWindow = stage == 3 ? 0.205F : stage == 1 ? 0.18F : 0.155F;
		float begin = Math.max(start, end - trailWindow);
		// Stays 1 until t = 0.70 and reaches 0 at 0.87, where the early return takes over.
		float fade = 1.0F - smooth((t - 0.70F) / 0.17F);
		float scale = (stage == 3 ? 1.24F : stage == 1 ? 1.08F : 1.0F) * (alt ? 0.84F : 1.0F);
		ArrayList<Matrix4f> sample = new ArrayList<>();
		ArrayList<Vector3f> edge = new ArrayList<>();
		ArrayList<Float> distance = new ArrayList<>();
		float length = 0.0F;
		// SEGMENTS + 1 = 37 samples. distance holds the cumulative arc length of the cut point.
		for (int i = 0; i <= SEGMENTS; i++) {
			float sampleT = begin + (end - begin) * i / (float) SEGMENTS;
			Matrix4f pose = ReaperScytheMotion.weapon(ReaperScytheMotion.sample(stage, sampleT, alt), alt);
			Vector3f tip = pose.transformPosition(new Vector3f(ReaperScytheShape.CUT));
			float step = edge.isEmpty() ? 0.0F : tip.distance(edge.get(edge.size() - 1));
			// Skip samples that barely moved so the strips do not degenerate.
			if (!edge.isEmpty() && step < 1.0E-4F) continue;
			length += step;
			sample.add(pose); edge.add(tip); distance.add(length);
		}
		// A swing that barely moved has no usable arc length to normalise u.
		if (length < 1.0E-3F) return out;
		Rim previous = null;
		for (int i = 0; i < sample.size(); i++) {
			// u runs from 0 at the oldest kept sample to 1 at the newest.
			float u = distance.get(i) / length;
			Rim current = rim(sample.get(i), u, scale, alt);
			if (alt) {
				// In alt mode the rim becomes a narrow ribbon centred on the cut point, across the
				// XY-plane tangent. The tangent is a central difference, one-sided at the ends,
				// with +Y as the fallback when it vanishes.
				Vector3f tangent = new Vector3f(edge.get(Math.min(i + 1, edge.size() - 1))).sub(edge.get(Math.max(0, i - 1)));
				Vector3f side = new Vector3f(-tangent.y, tangent.x, 0.0F);
				if (side.lengthSquared() < 1.0E-8F) side.set(0.0F, 1.0F, 0.0F); else side.normalize();
				float width = 0.16F * scale * (0.06F + 0.94F * smooth(u));
				current = new Rim(new Vector3f(edge.get(i)).fma(-width * 0.5F, side), new Vector3f(edge.get(i)).fma(width * 0.5F, side));
			}
			if (previous != null) {
				// Opacity grows toward the leading end of the trail and fades out late in the swing.
				float opacity = (0.08F + 0.52F * (float) Math.pow(u, 0.65)) * fade;
				strip(out, previous, current, 0.00F, 0.43F, 0x241236, opacity * 0.90F);
				strip(out, previous, current, 0.43F, 0.84F, 0x8950D2, opacity * 0.66F);
				strip(out, previous, current, 0.84F, 0.955F, 0xC392FF, opacity * 1.20F);
				strip(out, previous, current, 0.955F, 1.00F, 0xF6EAFF, opacity * 1.48F);
				strip(out, previous, current, 1.00F, 1.09F, 0xA55CE8, opacity * 0.20F);
				if (u > 0.12F && u < 0.96F) {
					// Thin accent lines just beyond the outer rim.
					strip(out, previous, current, 1.16F, 1.178F, 0xD6B9FF, opacity * 0.42F);
					if (stage == 3) strip(out, previous, current, 1.32F, 1.338F, 0x9C67DB, opacity * 0.35F);
				}
			}
			previous = current;
		}
		return out;
	}

	public static List<ReaperScytheShape.Face> impact(int stage, float staticAge, Vector3f contact, Vector3f swingDirection, Vector3f surfaceNormal, boolean alt) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		float duration = stage == 3 ? 0.34F : 0.25F;
		// Stage 3 flares last 0.34, others 0.25. Ages outside [0, duration) produce nothing.
		if (staticAge < 0.0F || staticAge >= duration) return out;
		Vector3f travel = new Vector3f(swingDirection).normalize();
		Vector3f normal = new Vector3f(surfaceNormal).normalize();
		Vector3f side = new Vector3f(normal).cross(travel).normalize();
		float u = staticAge / duration;
		// Quadratic fade: at half life alpha is 0.25.
		float alpha = (1.0F - u) * (1.0F - u);
		float scale = (alt ? 0.49F : 1.0F) * (stage == 3 ? 1.35F : 1.0F);
		Vector3f origin = new Vector3f(contact);
		// Central flare: a stretched diamond along the swing direction with a bright core.
		float r0 = (0.20F + 0.62F * (float) Math.sqrt(u)) * scale;
		float blade = (0.11F * (1.0F - u) + 0.025F) * scale;
		face(out, 0x7036B6, alpha * 0.74F, new Vector3f(origin).fma(-r0, travel), new Vector3f(origin).fma(blade * 1.70F, side), new Vector3f(origin).fma(r0, travel), new Vector3f(origin).fma(-blade * 1.70F, side));
		face(out, 0xFFF0FF, alpha * 0.92F, new Vector3f(origin).fma(-r0 * 0.82F, travel), new Vector3f(origin).fma(blade * 0.30F, side), new Vector3f(origin).fma(r0 * 0.82F, travel), new Vector3f(origin).fma(-blade * 0.30F, side));
		int count = stage == 3 ? 12 : 8;
		for (int i = 0; i < count; i++) {
			// Radial sparks with slightly varied spread, reach and size.
			float a = (float) (Math.PI * 2.0 * i / count + 0.31);
			// i % 3 cycles the sideways stretch through 0.68, 0.81 and 0.94.
			float horizontal = 0.68F + (i % 3) * 0.13F;
			Vector3f direction = new Vector3f(travel).mul((float) Math.cos(a)).fma((float) Math.sin(a) * horizontal, side).normalize();
			float radius = (0.06F + u * (0.65F + (i % 3) * 0.16F)) * scale;
			// Sparks drift outward and rise in world Y by u²·0.11·scale.
			Vector3f center = new Vector3f(origin).fma(radius, direction).add(0.0F, u * u * 0.11F * scale, 0.0F);
			Vector3f t = new Vector3f(normal).cross(direction).normalize();
			float length = (0.16F + 0.06F * (i % 2)) * (1.0F - u * 0.65F) * scale;
			float thickness = 0.022F * (1.0F - u * 0.60F) * scale;
			// Every third spark is bright white with stronger alpha; the others are violet.
			face(out, i % 3 == 0 ? 0xF9EAFF : 0xAF78EF, alpha * (i % 3 == 0 ? 0.92F : 0.68F), new Vector3f(center).fma(-length * 0.4F, direction), new Vector3f(center).fma(thickness, t), new Vector3f(center).fma(length, direction), new Vector3f(center).fma(-thickness, t));
		}
		return out;
	}

	private ReaperScytheEffects() {}
}

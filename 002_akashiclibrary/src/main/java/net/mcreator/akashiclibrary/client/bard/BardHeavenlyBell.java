/*
 * Builds, tick by tick, the translucent faces of a ringing bell effect. sample joins the bell body
 * with one expanding wave per entry in TOLLS, and motion gives the matching lute pose. The bell
 * swings with a damped oscillation measured from the latest toll. From tick 96 it cracks, breaks
 * apart and fades. line, ring and torus reduce shapes to four-point faces through quad, and body
 * and wave share them. Every method is static and keeps no state, so ticks can be sampled in any
 * order.
 */
package net.mcreator.akashiclibrary.client.bard;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.bard.BardBellRules;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class BardHeavenlyBell {
	public static final int DURATION = 148;
	/**
	 * Strike ticks; lastTollAge scans this list from the end, so it must stay in ascending order
	 * to find the latest toll.
	 */
	public static final List<Integer> TOLLS = List.of(24, 46, 68, 94);
	public static final float WAVE_RADIUS = 16.0f;

	/**
	 * Shell profile: HEIGHTS[j] pairs with RADII[j], flaring to 2.52 near the lip and narrowing to
	 * 0.52 at the crown; body sweeps each neighbouring pair into a band of 40 quads.
	 */
	private static final float[] HEIGHTS = {0.00f, 0.12f, 0.40f, 0.90f, 1.65f, 2.50f, 3.20f, 3.65f};
	private static final float[] RADII = {2.45f, 2.52f, 2.23f, 1.80f, 1.42f, 1.20f, 0.98f, 0.52f};
	private static final int GOLD = 0xf7d68b;
	private static final int WHITE = 0xfff5d4;
	private static final int VIOLET = 0xc4b0f9;

	private BardHeavenlyBell() {
	}

	private static Vector3f vec(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	private static float clamp(float value) {
		return Math.max(0, Math.min(1, value));
	}

	private static float ease(float value) {
		value = clamp(value);
		// Smoothstep: 0 at 0, 1 at 1, with zero slope at both ends, so fades start and stop
		// gently.
		return value * value * (3 - 2 * value);
	}

	private static Vector3f round(float r, float y, double a) {
		return vec(r * Math.cos(a), y, r * Math.sin(a));
	}

	private static void quad(List<BardSoundEffects.Face> out, int color, float a, Vector3f... p) {
		// Faces at alpha 0.003 or below are dropped instead of drawn, and the stored alpha is
		// capped at 1.
		if (a > 0.003f) out.add(new BardSoundEffects.Face(List.of(p), color, clamp(a)));
	}

	private static void line(List<BardSoundEffects.Face> out, Vector3f a, Vector3f b, float w, int c, float alpha) {
		Vector3f d = new Vector3f(b).sub(a).normalize();
		// Crossing with the x axis when the segment is nearly vertical keeps the side vector from
		// collapsing to zero.
		Vector3f s = d.cross(Math.abs(d.y) > 0.9f ? vec(1, 0, 0) : vec(0, 1, 0), new Vector3f()).normalize().mul(w / 2);
		Vector3f u = new Vector3f(d).cross(s).normalize().mul(w / 2);
		// Two strips at right angles make the line visible from any side.
		for (Vector3f n : List.of(s, u))
			quad(out, c, alpha, new Vector3f(a).sub(n), new Vector3f(b).sub(n), new Vector3f(b).add(n),
					new Vector3f(a).add(n));
	}

	private static void ring(List<BardSoundEffects.Face> out, Vector3f c, float r, float w, Vector3f x, Vector3f y,
			int color, float a) {
		// 64 segments, each an annulus slice between radius r - w and r in the plane spanned by x
		// and y around c.
		for (int i = 0; i < 64; i++) {
			double a0 = Math.PI * i / 32;
			double a1 = Math.PI * (i + 1) / 32;
			Vector3f[] p = new Vector3f[4];
			int k = 0;
			for (double[] q : new double[][] {{a0, r - w}, {a1, r - w}, {a1, r}, {a0, r}})
				p[k++] = new Vector3f(c).fma((float) (Math.cos(q[0]) * q[1]), x)
						.fma((float) (Math.sin(q[0]) * q[1]), y);
			quad(out, color, a, p);
		}
	}

	private static void torus(List<BardSoundEffects.Face> out, float y, float r, float tube, int color, float a) {
		// The tube steps in quarter turns, so its cross-section is a four-sided diamond rather
		// than a round tube.
		for (int j = 0; j < 4; j++)
			for (int i = 0; i < 40; i++) {
				Vector3f[] p = new Vector3f[4];
				int k = 0;
				for (int[] q : new int[][] {{i, j}, {i + 1, j}, {i + 1, j + 1}, {i, j + 1}}) {
					double angle = Math.PI * q[0] / 20;
					double v = Math.PI * q[1] / 2;
					p[k++] = round(r + (float) Math.cos(v) * tube, y + (float) Math.sin(v) * tube, angle);
				}
				quad(out, color, a, p);
			}
	}

	public static float lastTollAge(float tick) {
		// Returns ticks since the latest toll reached; for example, tick 50 gives 50 - 46 = 4, and
		// any tick before 24 gives -1.
		for (int i = TOLLS.size() - 1; i >= 0; i--) if (tick >= TOLLS.get(i)) return tick - TOLLS.get(i);
		return -1;
	}

	public static BardLuteMotion.Frame motion(float tick, boolean first) {
		for (int toll : TOLLS) {
			// Each window opens 8 ticks before its toll and spans 19 ticks; at tick 24, p = 8/19 ≈
			// 0.42, just before the lute's CONTACT of 0.43.
			float p = (tick - (toll - 8)) / 19;
			if (p >= 0 && p <= 1) return BardLuteMotion.sample(3, p, first);
		}
		return BardLuteMotion.sample(-1, 0, first);
	}

	public static List<BardSoundEffects.Face> sample(float tick) {
		var out = new ArrayList<BardSoundEffects.Face>();
		if (tick < 0 || tick > DURATION) return out;
		// Closing begins at tick 96, just after the last toll at 94.
		out.addAll(body(tick, lastTollAge(tick), tick >= 96 ? tick - 96 : -1));
		for (int toll : TOLLS) out.addAll(wave(tick - toll));
		return out;
	}

	public static List<BardSoundEffects.Face> body(float tick, float tollAge, float closingAge) {
		var out = new ArrayList<BardSoundEffects.Face>();
		// 36 = 6 ticks of cracking before the pieces move + 30 ticks of fade, so the body is gone
		// from tick 132.
		if (tick < 0 || closingAge >= 36) return out;
		float appear = ease(tick / 15);
		float breakAge = Math.max(0, closingAge - 6);
		float fade = 1 - ease(breakAge / 30);
		Vector3f pivot = vec(0, 3.65, 2.8);
		// Damped sine: the swing peaks near 0.095 rad soon after a toll and dies out over the
		// following ticks.
		float angle = tollAge < 0 ? 0 : (float) (Math.sin(tollAge * 0.32) * Math.exp(-tollAge * 0.11)) * 0.095f;
		// Rotates about a point 3.7 above the bell's base, near the crown, then moves the whole
		// bell to the pivot.
		Matrix4f transform = new Matrix4f().translate(pivot).translate(0, 3.7f, 0).rotateZ(angle).translate(0, -3.7f, 0);
		var bell = new ArrayList<BardSoundEffects.Face>();
		for (int j = 0; j < HEIGHTS.length - 1; j++)
			for (int i = 0; i < 40; i++) {
				double a0 = Math.PI * i / 20;
				double a1 = Math.PI * (i + 1) / 20;
				// One light and one dark stripe, then three mid-tone faces, repeating every five
				// segments.
				int c = i % 5 == 0 ? 0xffe6a3 : i % 5 == 1 ? 0xc9a365 : 0xe3be81;
				quad(bell, c, 0.22f * appear, round(RADII[j], HEIGHTS[j], a0), round(RADII[j], HEIGHTS[j], a1),
						round(RADII[j + 1], HEIGHTS[j + 1], a1), round(RADII[j + 1], HEIGHTS[j + 1], a0));
			}
		torus(bell, 0.08f, 2.48f, 0.075f, WHITE, 0.85f * appear);
		torus(bell, 0.40f, 2.23f, 0.035f, GOLD, 0.75f * appear);
		torus(bell, 2.50f, 1.20f, 0.035f, GOLD, 0.75f * appear);
		torus(bell, 3.22f, 0.98f, 0.045f, WHITE, 0.80f * appear);
		ring(bell, vec(0, 4.04, 0), 0.40f, 0.075f, vec(1, 0, 0), vec(0, 1, 0), GOLD, 0.9f * appear);
		for (int i = 0; i < 8; i++) {
			double a = Math.PI * i / 4;
			// Horizontal tangent at angle a, so each note lies flat against the shell's side.
			Vector3f rad = vec(-Math.sin(a), 0, Math.cos(a));
			bell.addAll(BardSoundEffects.note(round(1.55f, 1.30f, a), rad, vec(0, 1, 0), 0.43f, 0, WHITE,
					0.9f * appear));
			for (int j = 0; j < HEIGHTS.length - 1; j++)
				line(bell, round(RADII[j] + 0.015f, HEIGHTS[j], a), round(RADII[j + 1] + 0.015f, HEIGHTS[j + 1], a),
						0.018f, GOLD, 0.28f * appear);
		}
		// The clapper swings eight times the bell's angle, so it visibly trails the shell.
		Vector3f clapperEnd = vec(Math.sin(angle * 8) * 0.65, 0.48, 0);
		line(bell, vec(0, 3.3, 0), clapperEnd, 0.13f, GOLD, 0.72f * appear);
		for (int j = 0; j < 6; j++) {
			float y = 0.22f + j * 0.11f;
			// Six stacked rings with sine-shaped radii, at most about 0.28, form the clapper ball.
			float rr = (float) Math.sin((j + 0.5) * Math.PI / 6) * 0.28f;
			torus(bell, y, rr, 0.055f, WHITE, 0.65f * appear);
		}
		if (closingAge >= 0 && closingAge < 15) {
			float ca = appear * (1 - ease((closingAge - 8) / 7));
			for (int i = 0; i < 7; i++) {
				double a = Math.PI * 2 * i / 7;
				for (int j = 0; j < HEIGHTS.length - 1; j++) {
					// Alternating ±0.045 rad offsets per band give each of the seven cracks a
					// zigzag; extra branches sprout at bands 2 and 4.
					Vector3f p = round(RADII[j] + 0.025f, HEIGHTS[j], a + (j % 2 == 0 ? -0.045 : 0.045));
					Vector3f q = round(RADII[j + 1] + 0.025f, HEIGHTS[j + 1], a + (j % 2 == 0 ? 0.045 : -0.045));
					line(bell, p, q, 0.035f, WHITE, ca);
					if (j == 2 || j == 4)
						line(bell, q, round(RADII[j] + 0.03f, HEIGHTS[j] + 0.17f, a + 0.22), 0.017f, WHITE, ca);
				}
			}
		}
		// Each face breaks off separately: it drifts out from the axis, rises, falls under a
		// quadratic pull and tumbles. It then takes the swing transform last so the pieces keep
		// the bell's pose.
		for (int i = 0; i < bell.size(); i++) {
			BardSoundEffects.Face f = bell.get(i);
			Vector3f c = new Vector3f();
			for (Vector3f p : f.points()) c.add(p);
			// The point sum is scaled by a quarter, which is the centroid for four-point faces.
			c.mul(0.25f);
			Vector3f drift = vec(c.x, 1.4 + i % 7 * 0.13, c.z).mul(breakAge * 0.038f);
			// Example for i % 7 = 0 at breakAge 10: y = 1.4 * 0.38 - 100 * 0.0028 = 0.532 - 0.28 =
			// 0.252.
			drift.y -= breakAge * breakAge * 0.0028f;
			// Spin rates vary by face index, and some faces get zero on an axis, so the pieces
			// tumble unevenly.
			Matrix4f rot = new Matrix4f().translate(c).rotateY(breakAge * 0.015f * (i % 3 - 1))
					.rotateX(breakAge * 0.010f * (i % 5 - 2)).translate(new Vector3f(c).negate());
			var pts = new ArrayList<Vector3f>();
			for (Vector3f p : f.points()) pts.add(transform.transformPosition(rot.transformPosition(new Vector3f(p)).add(drift)));
			out.add(new BardSoundEffects.Face(pts, f.color(), f.alpha() * fade));
		}
		for (int i = 0; i < 20; i++) {
			// Twenty sparkles each loop over 39 ticks, offset 5 ticks apart. They rise 5 units and
			// fade in and out over each loop. They are added outside the swing transform, so they
			// do not sway.
			float life = (tick + i * 5) % 39 / 39;
			// Stepping about 137.5 degrees per sparkle spreads them evenly around the bell.
			double a = i * 2.399;
			Vector3f p = vec(Math.cos(a) * (2 + i % 3 * 0.30), 2 + life * 5, 2.8 + Math.sin(a) * (2 + i % 3 * 0.30));
			float a2 = (float) Math.sin(life * Math.PI) * 0.65f * appear * fade;
			line(out, new Vector3f(p).add(-0.035f, 0, 0), new Vector3f(p).add(0.035f, 0, 0), 0.023f, WHITE, a2);
			line(out, new Vector3f(p).add(0, -0.10f, 0), new Vector3f(p).add(0, 0.10f, 0), 0.023f, WHITE, a2);
		}
		return out;
	}

	public static List<BardSoundEffects.Face> wave(float age) {
		var out = new ArrayList<BardSoundEffects.Face>();
		// Each wave lives 27 ticks after its toll and fades by smoothstep to zero at the end.
		if (age < 0 || age > 27) return out;
		Vector3f c = vec(0, 3.65, 2.8);
		float r = (float) BardBellRules.radius(age);
		float a = (1 - ease(age / 27)) * 0.7f;
		float w = 0.09f;
		// Three rings in the three axis planes outline the expanding sphere.
		ring(out, c, r, w, vec(1, 0, 0), vec(0, 0, 1), WHITE, a);
		ring(out, c, r, w, vec(1, 0, 0), vec(0, 1, 0), GOLD, a * 0.62f);
		ring(out, c, r, w, vec(0, 0, 1), vec(0, 1, 0), VIOLET, a * 0.5f);
		// The ground ring is where the sphere meets y = 0; for example, r = 5 gives sqrt(25 -
		// 13.32) ≈ 3.42.
		if (r > c.y) {
			float gr = (float) Math.sqrt(r * r - c.y * c.y);
			ring(out, vec(c.x, 0.035, c.z), gr, w * 1.7f, vec(1, 0, 0), vec(0, 0, 1), GOLD, a);
		}
		for (int i = 0; i < 8; i++) {
			double angle = Math.PI * i / 4;
			// Eight notes ride the wave's rim, bobbing ±0.75 in height twice per turn.
			Vector3f p = new Vector3f(c).add(round(r, (float) Math.sin(angle * 2) * 0.75f, angle));
			out.addAll(BardSoundEffects.note(p, vec(Math.cos(angle), 0, Math.sin(angle)), vec(0, 1, 0), 0.35f, 0,
					i % 2 == 0 ? WHITE : VIOLET, a));
		}
		return out;
	}
}

/*
 * Builds client-side geometry for a seraph figure as lists of flat Face quads: a ground aura, a
 * winged body with a halo and a central eye, and a fading beam with an impact burst, plus a
 * two-arm prayer pose. Private helpers append faces to a caller-supplied list, and the public
 * builders call them in sequence and return the result. Beam emitter positions are read from
 * PriestSeraphRules. No state is shared between calls, and every call allocates fresh vectors and
 * lists.
 */
package net.mcreator.akashiclibrary.client.priest;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.priest.PriestMaceMotion.Frame;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape.Face;
import net.mcreator.akashiclibrary.priest.PriestSeraphRules;

import org.joml.Vector3f;

public final class PriestSeraphVisuals {
	private static Vector3f v(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	private static void quad(List<Face> out, int color, float alpha, Vector3f... p) {
		out.add(new Face(List.of(p), color, alpha));
	}

	/**
	 * Emits a four-point shape from a to b that is widest 36% of the way along, offset sideways in
	 * the XY plane by width.
	 */
	private static void diamond(List<Face> out, Vector3f a, Vector3f b, float width, int color, float alpha) {
		Vector3f d = new Vector3f(b).sub(a);
		Vector3f side = v(-d.y, d.x, 0).normalize().mul(width);
		Vector3f mid = new Vector3f(a).lerp(b, .36f);
		quad(out, color, alpha, a, new Vector3f(mid).add(side), b, new Vector3f(mid).sub(side));
	}

	/**
	 * Samples seven points from quill (a) to tip (b). The centre line bows sideways by
	 * curve·sin(πt) and forward in z, while both vane edges sit slightly behind it. The right vane
	 * is 82% as wide as the left, so the feather is asymmetric.
	 */
	private static void feather(List<Face> out, Vector3f a, Vector3f b, float width, float curve, boolean covert, float alpha) {
		Vector3f dir = new Vector3f(b).sub(a);
		Vector3f side = v(-dir.y, dir.x, 0).normalize();
		// Relative vane width from quill to tip
		float[] profile = {0.12f, 0.70f, 0.98f, 1.0f, 0.82f, 0.44f, 0.0f};
		Vector3f[] centers = new Vector3f[profile.length];
		Vector3f[] left = new Vector3f[profile.length];
		Vector3f[] right = new Vector3f[profile.length];
		for (int i = 0; i < profile.length; i++) {
			float t = i / (float) (profile.length - 1);
			float bow = (float) Math.sin(t * Math.PI);
			centers[i] = new Vector3f(a).lerp(b, t).add(new Vector3f(side).mul(curve * bow)).add(0, 0, .022f * bow);
			left[i] = new Vector3f(centers[i]).add(new Vector3f(side).mul(width * profile[i])).add(0, 0, -.018f * bow);
			right[i] = new Vector3f(centers[i]).sub(new Vector3f(side).mul(width * profile[i] * .82f)).add(0, 0, -.018f * bow);
		}
		for (int i = 0; i < profile.length - 1; i++) {
			// The two segments nearest the quill use darker tones, and covert feathers use a
			// greyer palette than flight feathers.
			int lit = covert ? (i < 2 ? 0xA9A28F : 0xE0D9C2) : i < 2 ? 0xB4AE9E : 0xF2EDDC;
			int shade = covert ? (i < 2 ? 0x77776E : 0xB8B4A5) : i < 2 ? 0x94958B : 0xD4D3C5;
			quad(out, lit, alpha, centers[i], left[i], left[i + 1], centers[i + 1]);
			quad(out, shade, alpha, right[i], centers[i], centers[i + 1], right[i + 1]);
			// Thin barb strips are added only on segments 1 to 4, leaving the quill and tip
			// segments plain.
			if (i > 0 && i < profile.length - 2) {
				Vector3f c = new Vector3f(centers[i]).add(0, 0, .003f);
				Vector3f edge = new Vector3f(left[i]).lerp(left[i + 1], .32f).add(0, 0, .004f);
				quad(out, 0xC2BDAC, alpha * .65f, c, edge, new Vector3f(edge).add(0, -.006f, 0), new Vector3f(c).add(0, -.006f, 0));
			}
		}
		// Shaft highlight along the feather
		diamond(out, new Vector3f(a).add(0, 0, .026f), new Vector3f(b).add(0, 0, .026f), .008f, 0xFFF9E6, alpha * .8f);
	}

	/**
	 * Ignores ticks; the position is the first three values of
	 * PriestSeraphRules.beamOrigin(index).
	 */
	public static Vector3f emitter(int index, float ticks) {
		double[] from = PriestSeraphRules.beamOrigin(index);
		return v(from[0], from[1], from[2]);
	}

	/**
	 * Builds 64 segments of π/32 each, covering the full circle. Each quad spans from radius−width
	 * to radius, lying in the XZ plane when ground is true and in the XY plane otherwise.
	 */
	private static void ring(List<Face> out, Vector3f c, float radius, float width, int color, float alpha, boolean ground) {
		for (int i = 0; i < 64; i++) {
			double a = i * Math.PI / 32, b = (i + 1) * Math.PI / 32;
			Vector3f[] p = new Vector3f[4];
			double[] r = {radius - width, radius - width, radius, radius}, t = {a, b, b, a};
			for (int k = 0; k < 4; k++)
				p[k] = new Vector3f(c).add(ground ? v(Math.cos(t[k]) * r[k], 0, Math.sin(t[k]) * r[k]) : v(Math.cos(t[k]) * r[k], Math.sin(t[k]) * r[k], 0));
			quad(out, color, alpha, p);
		}
	}

	/**
	 * Ignores ticks. The two rings sit at slightly different heights so the thin bright ring stays
	 * distinct from the wide gold one.
	 */
	public static List<Face> aura(float ticks, float alpha) {
		ArrayList<Face> out = new ArrayList<>();
		ring(out, v(0, .024, 0), 2.25f, .045f, 0xD4A645, .50f * alpha, true);
		ring(out, v(0, .027, 0), 2.05f, .012f, 0xFFF3C0, .60f * alpha, true);
		// Twelve small diamonds are placed every 30°, at radius 2.15, between the two rings (2.05
		// and 2.25).
		for (int i = 0; i < 12; i++) {
			double a = i * Math.PI / 6;
			Vector3f at = v(Math.cos(a) * 2.15, .03, Math.sin(a) * 2.15);
			Vector3f radial = v(Math.cos(a), 0, Math.sin(a)), side = v(-Math.sin(a), 0, Math.cos(a));
			quad(out, 0xFFE29C, .75f * alpha, new Vector3f(at).add(new Vector3f(radial).mul(.08f)), new Vector3f(at).add(new Vector3f(side).mul(.04f)), new Vector3f(at).sub(new Vector3f(radial).mul(.08f)), new Vector3f(at).sub(new Vector3f(side).mul(.04f)));
		}
		return out;
	}

	public static List<Face> model(float ticks, float alpha) {
		ArrayList<Face> out = new ArrayList<>();
		// Vertical bob of ±0.06, shared by the wing bases and the eye centre so that they move
		// together.
		float lift = (float) Math.sin(ticks * .065) * .06f;
		// Three pairs of wings, each with long flight feathers and a row of coverts
		for (int row = 0; row < 3; row++) {
			for (int sign : new int[] {-1, 1}) {
				// The base angle is 53° for row 0, 4° for row 1 and −45° for row 2, plus a sway of
				// ±1.8°. Each lower row starts 0.48 lower and 0.055 further forward in z, and sign
				// mirrors the pair.
				float angle = (float) Math.toRadians(53 - row * 49 + Math.sin(ticks * .045 + row) * 1.8);
				Vector3f base = v(sign * .27, 3.94 - row * .48 + lift, -1.05 + row * .055);
				Vector3f axis = v(sign * Math.cos(angle), Math.sin(angle), 0);
				Vector3f down = v(sign * Math.sin(angle), -Math.cos(angle), 0);
				// Runs from the outermost feather (f=8) inward. Each inner feather gets a larger z
				// offset of (8−f)·0.012, so it sits in front of the one beside it. The arch term
				// lifts mid-wing roots by up to 0.24.
				for (int f = 8; f >= 0; f--) {
					float t = f / 8f;
					Vector3f a = new Vector3f(base).add(new Vector3f(axis).mul(.22f + t * 2.38f)).sub(new Vector3f(down).mul((float) Math.sin(t * Math.PI) * .24f)).add(0, 0, (8 - f) * .012f);
					// Feathers are longest mid-wing; for example, at t=0.5 the length is .86 +
					// .65·sin(.45π) ≈ 1.50.
					float length = .86f + .65f * (float) Math.sin(t * Math.PI * .9);
					Vector3f b = new Vector3f(a).add(new Vector3f(axis).mul(.26f + t * .43f)).add(new Vector3f(down).mul(length));
					feather(out, a, b, .18f + .055f * (float) Math.sin(t * Math.PI), sign * .07f, false, .97f * alpha);
				}
				// Eight coverts of fixed length are placed 0.13 further forward in z than the
				// flight feathers, so they overlap the flight feather roots.
				for (int f = 7; f >= 0; f--) {
					float t = f / 8f;
					Vector3f a = new Vector3f(base).add(new Vector3f(axis).mul(.10f + t * 2.50f)).sub(new Vector3f(down).mul((float) Math.sin(t * Math.PI) * .24f)).add(0, 0, .13f + (7 - f) * .009f);
					Vector3f b = new Vector3f(a).add(new Vector3f(axis).mul(.35f)).add(new Vector3f(down).mul(.48f));
					feather(out, a, b, .16f, sign * .025f, true, .99f * alpha);
				}
			}
		}
		double cy = 3.48 + lift;
		ring(out, v(0, cy, -.86), 1.22f, .036f, 0xF6CB69, .88f * alpha, false);
		ring(out, v(0, cy, -.88), 1.34f, .013f, 0xFFF0AC, .70f * alpha, false);
		// Sixteen rays are spaced 22.5° apart and rotate slowly at 0.002 radians per tick.
		for (int i = 0; i < 16; i++) {
			double a = i * Math.PI / 8 + ticks * .002;
			diamond(out, v(Math.cos(a) * 1.38, cy + Math.sin(a) * 1.38, -.84), v(Math.cos(a) * 1.51, cy + Math.sin(a) * 1.51, -.84), .018f, 0xFFE1A0, .88f * alpha);
		}
		// Central eye: layered lids, iris, pupil and highlights
		almond(out, v(0, cy, -.62), 1.24f, .67f, 0xC4A45C, 0x967B40, alpha);
		almond(out, v(0, cy, -.58), 1.17f, .59f, 0x14151D, 0x14151D, alpha);
		almond(out, v(0, cy, -.54), 1.10f, .51f, 0xFFF5D9, 0xD6CBB3, alpha);
		disc(out, v(0, cy, -.36), .41f, .43f, 0x755322, alpha);
		// The iris is made of 48 wedges cycling through four golds. Each quad repeats the centre
		// point, so it renders as a triangle.
		for (int i = 0; i < 48; i++) {
			double a = i * Math.PI / 24, b = (i + 1) * Math.PI / 24;
			int color = switch (i % 4) {
				case 0 -> 0xF5CF73;
				case 1 -> 0x987032;
				case 2 -> 0xD9A741;
				default -> 0xBB913D;
			};
			Vector3f c = v(0, cy, -.34);
			quad(out, color, alpha, c, v(Math.cos(a) * .36, cy + Math.sin(a) * .38, -.35), v(Math.cos(b) * .36, cy + Math.sin(b) * .38, -.35), c);
		}
		disc(out, v(0, cy, -.31), .085f, .31f, 0x090A10, alpha);
		disc(out, v(-.13, cy + .16, -.30), .065f, .08f, 0xFFFEF1, alpha);
		disc(out, v(.14, cy - .14, -.30), .025f, .03f, 0xFFE2A0, .85f * alpha);
		float scale = 2.7f;
		// Every point is scaled by 2.7, so the coordinates above are in unscaled units. The
		// stream's toList() returns an unmodifiable list, unlike the other builders.
		return out.stream().map(f -> new Face(f.points().stream().map(p -> new Vector3f(p).mul(scale)).toList(), f.color(), f.alpha())).toList();
	}

	/**
	 * Uses 32 slices from −width to +width. Half-height follows sin(πt)^0.82, which is fuller than
	 * a plain sine. The shared centre edge bulges forward by up to 0.12 in z, and the top and
	 * bottom halves take separate colors.
	 */
	private static void almond(List<Face> out, Vector3f at, float width, float height, int top, int bottom, float alpha) {
		for (int i = 0; i < 32; i++) {
			double t = i / 32.0, u = (i + 1) / 32.0;
			double a = Math.pow(Math.sin(t * Math.PI), .82), b = Math.pow(Math.sin(u * Math.PI), .82);
			Vector3f c0 = new Vector3f(at).add(v((t * 2 - 1) * width, 0, .12 * a)), c1 = new Vector3f(at).add(v((u * 2 - 1) * width, 0, .12 * b));
			quad(out, top, alpha, c0, new Vector3f(at).add(v((t * 2 - 1) * width, height * a, 0)), new Vector3f(at).add(v((u * 2 - 1) * width, height * b, 0)), c1);
			quad(out, bottom, alpha, c1, new Vector3f(at).add(v((u * 2 - 1) * width, -height * b, 0)), new Vector3f(at).add(v((t * 2 - 1) * width, -height * a, 0)), c0);
		}
	}

	/**
	 * An elliptical fan of 48 triangles; each quad repeats the centre point.
	 */
	private static void disc(List<Face> out, Vector3f at, float rx, float ry, int color, float alpha) {
		for (int i = 0; i < 48; i++) {
			double a = i * Math.PI / 24, b = (i + 1) * Math.PI / 24;
			quad(out, color, alpha, at, new Vector3f(at).add(v(Math.cos(a) * rx, Math.sin(a) * ry, 0)), new Vector3f(at).add(v(Math.cos(b) * rx, Math.sin(b) * ry, 0)), at);
		}
	}

	/**
	 * Draws only for ages 0 to 6, with fade falling linearly from 1 to 0. For example, at age 3
	 * the fade is 0.5 and the glow half-width is .55·(.75+.125) ≈ 0.48. Points closer than 0.01
	 * apart yield no faces.
	 */
	public static List<Face> beam(Vector3f from, Vector3f to, float age) {
		ArrayList<Face> out = new ArrayList<>();
		if (age < 0 || age > 6)
			return out;
		float fade = 1f - age / 6f;
		Vector3f delta = new Vector3f(to).sub(from);
		if (delta.lengthSquared() < 1.0E-4)
			return out;
		Vector3f dir = new Vector3f(delta).normalize();
		// Falls back to the X axis when the direction is near-vertical, because crossing with Y
		// would then give an almost-zero vector.
		Vector3f side = new Vector3f(dir).cross(Math.abs(dir.y) < .9 ? v(0, 1, 0) : v(1, 0, 0)).normalize();
		Vector3f up = new Vector3f(dir).cross(side).normalize();
		// Two crossed planes with three layers from glow to core
		for (Vector3f normal : List.of(side, up))
			for (int layer = 0; layer < 3; layer++) {
				Vector3f s = new Vector3f(normal).mul((layer == 0 ? .55f : layer == 1 ? .28f : .095f) * (.75f + .25f * fade));
				quad(out, layer == 0 ? 0xF2BA46 : layer == 1 ? 0xFFE5A2 : 0xFFFFFF, (layer == 0 ? .18f : layer == 1 ? .55f : .95f) * fade, new Vector3f(from).sub(s), new Vector3f(to).sub(s), new Vector3f(to).add(s), new Vector3f(from).add(s));
			}
		// Impact burst around the target point
		for (int i = 0; i < 8; i++) {
			double a = i * Math.PI / 4;
			Vector3f r = new Vector3f(side).mul((float) Math.cos(a)).add(new Vector3f(up).mul((float) Math.sin(a)));
			Vector3f start = new Vector3f(to).add(new Vector3f(r).mul(age * .08f));
			Vector3f end = new Vector3f(to).add(new Vector3f(r).mul(.8f + age * .16f));
			Vector3f edge = new Vector3f(dir).cross(r).mul(.085f * fade);
			quad(out, i % 2 == 0 ? 0xFFFFFF : 0xF4D079, fade, start, new Vector3f(start).add(edge), end, new Vector3f(start).sub(edge));
		}
		return out;
	}

	/**
	 * Both hands meet close together in front of the body and rise and fall with a breathing
	 * offset of ±0.08. When fp is true, the shoulder and hand points and the last two solve
	 * arguments (7 and 10 instead of 4 and 6) differ from the other view.
	 */
	public static Frame prayer(float ticks, boolean fp) {
		float breath = (float) Math.sin(ticks * .08) * .08f;
		Vector3f rs = fp ? v(-8, 12, -5) : v(-6, 2, 0), ls = fp ? v(8, 12, -5) : v(6, 2, 0);
		Vector3f rh = fp ? v(-1.4, 7.3 + breath, -10) : v(-1.1, 6f + breath, -5.2f), lh = fp ? v(1.4, 7.3 + breath, -10) : v(1.1, 6f + breath, -5.2f);
		FixerRig.Arm r = FixerRig.solve(rs, rh, v(-1, .7, -.1), fp ? 7 : 4, fp ? 10 : 6), l = FixerRig.solve(ls, lh, v(1, .7, -.1), fp ? 7 : 4, fp ? 10 : 6);
		return new Frame(new FixerRig.Frame(new FixerRig.Tool(r.wrist(), r.upper()), new FixerRig.Tool(l.wrist(), l.upper()), r, l, true), 0, 0, 0);
	}

	/**
	 * Private constructor; the class only exposes static builders.
	 */
	private PriestSeraphVisuals() {
	}
}

/*
 * Builds the mage weapon meshes once, at class load, as lists of Face(points, colour, alpha)
 * quads: a rapier, an open book, a sphere-based shield and a thin flat ring. Every mesh comes from
 * the quad, box and tube helpers in a local space whose +Y is the rapier blade axis.
 * MageWeaponMotion.weapon scales that space and places it at a palm. shield ignores its argument
 * and returns the prebuilt SHIELD list.
 */
package net.mcreator.akashiclibrary.client.mage;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class MageWeaponShape {
	public static final List<ReaperScytheShape.Face> RAPIER = rapier();
	public static final List<ReaperScytheShape.Face> BOOK = book(), SHIELD_VIEW = viewShield();
	public static final List<ReaperScytheShape.Face> SHIELD = makeShield();

	private static Vector3f v(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	private static void quad(List<ReaperScytheShape.Face> out, int c, Vector3f... p) {
		out.add(new ReaperScytheShape.Face(List.of(p), c, 1));
	}

	/**
	 * Corners A..H span the box around centre (cx,cy,cz) with full sizes sx, sy, sz. Each face
	 * lists its corners so that its right-hand normal points into the box.
	 */
	private static void box(List<ReaperScytheShape.Face> out, double cx, double cy, double cz,
			double sx, double sy, double sz, int c) {
		Vector3f A = v(cx - sx / 2, cy - sy / 2, cz - sz / 2), B = v(cx + sx / 2, cy - sy / 2, cz - sz / 2),
				C = v(cx + sx / 2, cy + sy / 2, cz - sz / 2), D = v(cx - sx / 2, cy + sy / 2, cz - sz / 2),
				E = v(cx - sx / 2, cy - sy / 2, cz + sz / 2), F = v(cx + sx / 2, cy - sy / 2, cz + sz / 2),
				G = v(cx + sx / 2, cy + sy / 2, cz + sz / 2), H = v(cx - sx / 2, cy + sy / 2, cz + sz / 2);
		quad(out, c, A, B, C, D);
		quad(out, c, E, H, G, F);
		quad(out, c, A, E, F, B);
		quad(out, c, D, C, G, H);
		quad(out, c, A, D, H, E);
		quad(out, c, B, F, G, C);
	}

	// Eight-sided tube of radius r from a to b.
	private static void tube(List<ReaperScytheShape.Face> out, Vector3f a, Vector3f b, float r, int c) {
		// u is crossed with X instead of Y when the axis lies within about 26 degrees of vertical,
		// so the cross product never nears zero; w = ax×u also has length r. Only the eight sides
		// are emitted, with no end caps, and a must differ from b.
		Vector3f ax = new Vector3f(b).sub(a).normalize(), u = new Vector3f(ax).cross(Math.abs(ax.y) < .9 ? v(0, 1, 0) : v(1, 0, 0)).normalize().mul(r), w = new Vector3f(ax).cross(u);
		for (int i = 0; i < 8; i++) {
			float t = i * (float) Math.PI / 4, n = t + .7853982F;
			Vector3f ta = new Vector3f(u).mul((float) Math.cos(t)).add(new Vector3f(w).mul((float) Math.sin(t))),
					tb = new Vector3f(u).mul((float) Math.cos(n)).add(new Vector3f(w).mul((float) Math.sin(n)));
			quad(out, c, new Vector3f(a).add(ta), new Vector3f(b).add(ta), new Vector3f(b).add(tb), new Vector3f(a).add(tb));
		}
	}

	private static List<ReaperScytheShape.Face> rapier() {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		box(out, 0, -.04, 0, .055, .24, .055, 0x302A4A); // grip
		for (int i = 0; i < 5; i++)
			box(out, 0, -.14 + i * .045, 0, .06, .009, .06, 0xC2A16B);
		box(out, 0, -.19, 0, .085, .065, .085, 0xB89354); // pommel
		box(out, 0, .1, 0, .31, .035, .055, 0xE0BD79); // cross guard
		// Knuckle bow: 16 segments along x = 0.14·sin(u), y = 0.1 − 0.28u/π for u from 0 to π. It
		// runs from the guard at y 0.1, out to x 0.14, and back to y −0.18 beside the pommel.
		for (int i = 0; i < 16; i++) {
			double u = i * Math.PI / 16, w = (i + 1) * Math.PI / 16;
			tube(out, v(.14 * Math.sin(u), .1 - .28 * u / Math.PI, 0), v(.14 * Math.sin(w), .1 - .28 * w / Math.PI, 0), .014F, 0xD5AF67);
		}
		// Half-width h tapers to 0 at the tip (y 1.4) and thickness is 0.38·h, so each of the
		// three sections is four shaded quads with a diamond cross-section.
		float[] y = { .13F, .32F, 1.22F, 1.4F }, h = { .052F, .041F, .014F, 0 };
		for (int i = 0; i < 3; i++) {
			float Y0 = y[i], Y1 = y[i + 1], H0 = h[i], H1 = h[i + 1], b0 = H0 * .38F, b1 = H1 * .38F;
			quad(out, 0xDCE9EF, v(-H0, Y0, 0), v(0, Y0, -b0), v(0, Y1, -b1), v(-H1, Y1, 0));
			quad(out, 0x899AB2, v(0, Y0, -b0), v(H0, Y0, 0), v(H1, Y1, 0), v(0, Y1, -b1));
			quad(out, 0xF7F5EA, v(H0, Y0, 0), v(0, Y0, b0), v(0, Y1, b1), v(H1, Y1, 0));
			quad(out, 0x778399, v(0, Y0, b0), v(-H0, Y0, 0), v(-H1, Y1, 0), v(0, Y1, b1));
		}
		return List.copyOf(out);
	}

	private static List<ReaperScytheShape.Face> book() {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		box(out, 0, 0, 0, .052, .075, .39, 0x42305B); // spine
		for (int side : new int[] { -1, 1 }) {
			// Each cover is built in its own list and then tilted by ±0.35 rad about Z, opening
			// the two halves into a V around the spine.
			ArrayList<ReaperScytheShape.Face> leaf = new ArrayList<>();
			box(leaf, side * .135, 0, 0, .25, .035, .39, 0x493768); // cover
			box(leaf, side * .135, .033, 0, .224, .041, .352, 0xE6DBB6);
			// Text line widths cycle with i % 3: 0.165, 0.151 and 0.137.
			for (int i = 0; i < 8; i++)
				box(leaf, side * .135, .055, -.136 + i * .035, .165 - i % 3 * .014, .0015, .005, 0x81708C); // text lines
			for (double z : new double[] { -.174, .174 })
				box(leaf, side * .135, .061, z, .225, .003, .011, 0xC7A361);
			Matrix4f pose = new Matrix4f().rotateZ(side * .35F);
			for (var face : leaf)
				out.add(new ReaperScytheShape.Face(face.points().stream().map(p -> pose.transformPosition(new Vector3f(p))).toList(), face.color(), face.alpha()));
		}
		return List.copyOf(out);
	}

	public static List<ReaperScytheShape.Face> shield(float ignored) {
		return SHIELD;
	}

	private static List<ReaperScytheShape.Face> makeShield() {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		// sphere adds r to y, so the sphere of radius 1.18 rests on y = 0 and reaches 2.36. The
		// steps π/10 and π/16 give 10 latitude bands over its full height and 32 longitudes around
		// the full circle.
		float r = 1.18F;
		for (int la = 0; la < 10; la++)
			for (int lo = 0; lo < 32; lo++) {
				double a0 = -Math.PI / 2 + la * Math.PI / 10, a1 = a0 + .3141592653589793, b0 = lo * Math.PI / 16, b1 = b0 + .19634954084936207;
				Vector3f[] p = { sphere(r, a0, b0), sphere(r, a1, b0), sphere(r, a1, b1), sphere(r, a0, b1) };
				out.add(new ReaperScytheShape.Face(List.of(p), 0x94DFFF, .035F));
				// Every other band gets a 0.009 rad strip at alpha 0.48, giving 320 faint faces
				// plus 160 strips.
				if (la % 2 == 0) {
					Vector3f i0 = sphere(r, a0 + .009, b0), i1 = sphere(r, a0 + .009, b1);
					out.add(new ReaperScytheShape.Face(List.of(p[0], i0, i1, p[3]), 0xC5F1FF, .48F));
				}
			}
		return out;
	}

	private static List<ReaperScytheShape.Face> viewShield() {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		// The ring has 64 segments between radius 0.68 and 0.692, in the plane z = −1.1.
		for (int i = 0; i < 64; i++) {
			double a = i * Math.PI / 32, n = (i + 1) * Math.PI / 32;
			out.add(new ReaperScytheShape.Face(List.of(
					v(.68 * Math.cos(a), .68 * Math.sin(a), -1.1),
					v(.68 * Math.cos(n), .68 * Math.sin(n), -1.1),
					v(.692 * Math.cos(n), .692 * Math.sin(n), -1.1),
					v(.692 * Math.cos(a), .692 * Math.sin(a), -1.1)), 0xC6EFFF, .55F));
		}
		return List.copyOf(out);
	}

	private static Vector3f sphere(float r, double la, double lo) {
		return v(r * Math.cos(la) * Math.cos(lo), r + r * Math.sin(la), r * Math.cos(la) * Math.sin(lo));
	}

	private MageWeaponShape() {
	}
}

/*
 * Builds a cleaver model as a list of quads: a blade whose outline is found by casting rays from
 * the centre of a round hole, a tang, a handle, grain strips and three round rivets. faces()
 * samples angles around the hole centre. boundary finds where each ray leaves the blade polygon.
 * point and hole turn those hits into vertices at a given depth. Each quad goes to
 * ChefVisualShapes.Face with four vertices, a colour and 1F, and triangles repeat a vertex.
 */
package net.mcreator.akashiclibrary.client.chef;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.joml.Vector3f;

public final class ChefCleaverShape {
	/**
	 * (CX, CY) is the hole centre and the origin of every ray that boundary casts, and HOLE is the
	 * hole's radius.
	 */
	private static final double TAU = Math.PI * 2.0D, CX = -0.025D, CY = 0.345D, HOLE = 0.034D;
	/**
	 * Closed polygon whose last vertex joins the first. Edges 0 to 2 join the first four vertices,
	 * which sit at x from -0.32 to -0.25, and boundary flags those edges as the cutting edge.
	 */
	private static final double[][] BLADE = {{-25D / 100D, -16D / 100D}, {-285D / 1000D, 0D}, {-32D / 100D, 22D / 100D},
			{-3D / 10D, 43D / 100D}, {55D / 1000D, 46D / 100D}, {55D / 1000D, 24D / 100D}, {55D / 1000D, 2D / 100D},
			{55D / 1000D, -18D / 100D}, {-7D / 100D, -2D / 10D}};

	private ChefCleaverShape() {}

	private static Vector3f vec(double x, double y, double z) { return new Vector3f((float) x, (float) y, (float) z); }

	private static void addFace(List<ChefVisualShapes.Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int rgb) {
		out.add(new ChefVisualShapes.Face(new Vector3f[] {a, b, c, d}, rgb, 1F));
	}

	private static double cross(double ax, double ay, double bx, double by) { return ax * by - ay * bx; }

	private record Boundary(double x, double y, boolean edge) {}

	/**
	 * Intersects the ray with each edge by 2D cross products, where t is the distance along the
	 * ray and u the fraction along the edge. The nearest hit with t > 0 and u within [0, 1] wins,
	 * with a small tolerance so that rays through a corner still count. Edges nearly parallel to
	 * the ray are skipped.
	 */
	private static Boundary boundary(double angle) {
		double dx = Math.cos(angle), dy = Math.sin(angle), best = 1_000_000_000D;
		int edge = -1;
		for (int i = 0; i < BLADE.length; i++) {
			double[] p1 = BLADE[i], p2 = BLADE[(i + 1) % BLADE.length];
			double ex = p2[0] - p1[0], ey = p2[1] - p1[1], denom = cross(dx, dy, ex, ey);
			if (Math.abs(denom) < 1.0E-9D) continue;
			double t = cross(p1[0] - CX, p1[1] - CY, ex, ey) / denom;
			double u = cross(p1[0] - CX, p1[1] - CY, dx, dy) / denom;
			if (t > 0D && u >= -1.0E-7D && u <= 1.0000001D && t < best) {
				best = t;
				edge = i;
			}
		}
		return new Boundary(CX + dx * best, CY + dy * best, edge <= 2);
	}

	private static Vector3f point(Boundary boundary, double z, boolean inset) {
		double dx = boundary.x - CX, dy = boundary.y - CY, len = Math.hypot(dx, dy);
		// On the cutting edge the inset point is pulled 0.022 toward the hole, so the flat side
		// stops short and the bevel in faces() fills the gap; for example, a hit 0.3 from the
		// centre becomes 0.278.
		double radius = inset && boundary.edge ? Math.max(0D, len - 22D / 1000D) : len;
		return vec(CX + dx * radius / len, CY + dy * radius / len, z);
	}

	private static Vector3f hole(double angle, double radius, double z) {
		return vec(CX + Math.cos(angle) * radius, CY + Math.sin(angle) * radius, z);
	}

	/**
	 * Extrudes a ring between -z and z: each side is a fan of triangles to (0, -0.335), and each
	 * ring edge gets one side quad.
	 */
	private static void prism(List<ChefVisualShapes.Face> out, double[][] ring, double z, int front, int side) {
		Vector3f center = vec(0D, -0.335D, z);
		for (int sign : new int[] {-1, 1}) {
			for (int i = 0; i < ring.length; i++) {
				double[] a = ring[i], b = ring[(i + 1) % ring.length];
				addFace(out, vec(center.x, center.y, z * sign), vec(a[0], a[1], z * sign), vec(b[0], b[1], z * sign), vec(center.x, center.y, z * sign), front);
			}
		}
		for (int i = 0; i < ring.length; i++) {
			double[] a = ring[i], b = ring[(i + 1) % ring.length];
			addFace(out, vec(a[0], a[1], -z), vec(b[0], b[1], -z), vec(b[0], b[1], z), vec(a[0], a[1], z), side);
		}
	}

	public static List<ChefVisualShapes.Face> faces() {
		ArrayList<ChefVisualShapes.Face> out = new ArrayList<>();
		TreeSet<Double> angles = new TreeSet<>();
		// 64 even angles plus the angle to every blade corner, so each corner lies exactly on a
		// ray and stays sharp. The TreeSet sorts the angles and drops duplicates, and corner
		// angles are shifted into [0, TAU) so they match.
		for (int i = 0; i < 64; i++) angles.add(TAU * i / 64D);
		for (double[] p : BLADE) {
			double angle = Math.atan2(p[1] - CY, p[0] - CX);
			angles.add(angle < 0D ? angle + TAU : angle);
		}
		ArrayList<Double> sorted = new ArrayList<>(angles);
		for (int i = 0; i < sorted.size(); i++) {
			// The last slice wraps to the first angle plus TAU to close the ring.
			double a0 = sorted.get(i), a1 = i + 1 == sorted.size() ? sorted.get(0) + TAU : sorted.get(i + 1);
			Boundary b0 = boundary(a0), b1 = boundary(a1);
			for (int sign : new int[] {-1, 1}) {
				double z = .012D * sign;
				// Flat blade face from a rim of radius HOLE + 0.004 out to the inset outline, at z
				// = ±0.012.
				addFace(out, hole(a0, HOLE + 4D / 1000D, z), point(b0, z, true), point(b1, z, true), hole(a1, HOLE + 4D / 1000D, z), sign == 1 ? 0xBDC9CF : 0x9EADB5);
				// Sloped lip from the hole edge at ±0.006 up to that rim.
				addFace(out, hole(a0, HOLE, .006D * sign), hole(a0, HOLE + 4D / 1000D, z), hole(a1, HOLE + 4D / 1000D, z), hole(a1, HOLE, .006D * sign), 0xE1E6E8);
				// Bevel that runs from the inset face down to the true outline; samples on the
				// cutting edge reach z = 0, so the two sides meet in a sharp edge.
				if (b0.edge || b1.edge) addFace(out, point(b0, z, true), point(b0, b0.edge ? 0D : z, false), point(b1, b1.edge ? 0D : z, false), point(b1, z, true), sign == 1 ? 0xF2F5F6 : 0xCED9DF);
			}
			addFace(out, hole(a0, HOLE, -.006D), hole(a1, HOLE, -.006D), hole(a1, HOLE, .006D), hole(a0, HOLE, .006D), 0x535E66);
			// Flat spine band where neither sample touches the cutting edge.
			if (!b0.edge && !b1.edge) addFace(out, point(b0, -.012D, false), point(b1, -.012D, false), point(b1, .012D, false), point(b0, .012D, false), 0x78888F);
		}
		double[][] tang = {{-45D / 1000D, -17D / 100D}, {33D / 1000D, -17D / 100D}, {62D / 1000D, -43D / 100D},
				{57D / 1000D, -485D / 1000D}, {35D / 1000D, -507D / 1000D}, {-45D / 1000D, -497D / 1000D},
				{-62D / 1000D, -475D / 1000D}, {-52D / 1000D, -22D / 100D}};
		// Tang is 0.032 thick, and the handle scales (half-thickness 0.034) cover most of it.
		prism(out, tang, .016D, 0x8D969A, 0x64747C);
		double[][] scale = {{-4D / 100D, -19D / 100D}, {29D / 1000D, -19D / 100D}, {56D / 1000D, -435D / 1000D},
				{5D / 100D, -481D / 1000D}, {32D / 1000D, -496D / 1000D}, {-4D / 100D, -487D / 1000D},
				{-55D / 1000D, -47D / 100D}, {-47D / 1000D, -235D / 1000D}};
		prism(out, scale, .034D, 0x68422E, 0x3D291E);
		for (int sign : new int[] {-1, 1}) {
			for (int i = 0; i < 5; i++) {
				// Five strips 0.016 apart starting at x = -0.035, set at ±0.0342 just outside the
				// handle faces.
				double x = -35D / 1000D + i * (4D / 250D), z = .0342D * sign;
				for (int s = 0; s < 3; s++) {
					// Three rows step down 0.075 from y = -0.23, and each strip's top edge is
					// shifted by a sine wobble of up to 0.004.
					double y = -23D / 100D - s * (3D / 40D), wobble = Math.sin(i * 2.1D + s) * .004D;
					addFace(out, vec(x + wobble, y, z), vec(x + wobble + 18D / 10000D, y, z), vec(x + 2D / 1000D, y - 65D / 1000D, z), vec(x, y - 65D / 1000D, z), i % 2 == 0 ? 0x81563C : 0x573522);
				}
			}
		}
		// Rivets at three heights, each a 20-segment disc of radius 0.014 at ±0.035 on both sides.
		for (double y : new double[] {-225D / 1000D, -335D / 1000D, -45D / 100D}) {
			for (int sign : new int[] {-1, 1}) {
				for (int i = 0; i < 20; i++) {
					double a0 = TAU * i / 20D, a1 = TAU * (i + 1) / 20D, z = .035D * sign;
					addFace(out, vec(0D, y, z), vec(Math.cos(a0) * .014D, y + Math.sin(a0) * .014D, z), vec(Math.cos(a1) * .014D, y + Math.sin(a1) * .014D, z), vec(0D, y, z), 0xD9CC8B);
				}
			}
		}
		return out;
	}
}

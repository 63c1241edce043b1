/*
 * Builds the katana blade, its sheath and the shuriken once, as static lists of coloured quads,
 * and hands out these shared immutable lists. Blade and sheath are modelled at base size and then
 * stretched by lengthen, which scales every y above the hilt line by BLADE_LENGTH_SCALE. bladeY,
 * bladeTip and edgePoint use the same mapping, so points picked on the blade line up with the
 * stretched mesh. transform returns moved copies for drawing and leaves the shared lists as they
 * are.
 */
package net.mcreator.akashiclibrary.client.assassin;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class AssassinShape {
	public record Face(List<Vector3f> points, int color, float alpha) {}
	public static final float BLADE_LENGTH_SCALE = 1.3f;
	private static final float BLADE_HILT_Y = .19f;
	private static final List<Face> BLADE = lengthen(build(false)), SHEATH = lengthen(build(true)), STAR = star();
	public static List<Face> blade() { return BLADE; }
	public static List<Face> sheath() { return SHEATH; }
	public static List<Face> shuriken() { return STAR; }
	/**
	 * Heights at or below .19 are kept; above it they stretch. For example, 1.17 becomes .19 + .98
	 * × 1.3 = 1.464.
	 */
	public static float bladeY(float y) { return y <= BLADE_HILT_Y ? y : BLADE_HILT_Y + (y - BLADE_HILT_Y) * BLADE_LENGTH_SCALE; }
	public static Vector3f bladeTip() { return new Vector3f(-.145f, bladeY(1.17f), 0); }
	private static List<Face> lengthen(List<Face> faces) {
		var out = new ArrayList<Face>();
		for (var f : faces) {
			var ps = new ArrayList<Vector3f>();
			for (var p : f.points()) ps.add(new Vector3f(p.x, bladeY(p.y), p.z));
			out.add(new Face(ps, f.color(), f.alpha()));
		}
		return List.copyOf(out);
	}
	/**
	 * Takes an unstretched height and walks the bright edge faces, which come only from the
	 * positive side. Points 1 and 2 of each face are the lower and upper edge corners. Reference
	 * .5 maps to .593, which falls in the .502 to .879 segment at t ≈ .24. Heights outside every
	 * segment, such as below .19, fall back to the tip.
	 */
	public static Vector3f edgePoint(float reference) {
		float y = bladeY(reference);
		for (var face : BLADE) if (face.color() == 0xE4EAF0) {
			var a = face.points().get(1);
			var b = face.points().get(2);
			if (y >= a.y && y <= b.y) return new Vector3f(a).lerp(b, (y - a.y) / (b.y - a.y));
		}
		return bladeTip();
	}
	/**
	 * (x, y, z) is the centre and a, b, c are half extents. The eight corners become six quads,
	 * one per side.
	 */
	public static void box(List<Face> out, float x, float y, float z, float a, float b, float c, int color) {
		var p = new Vector3f[] {v(x - a, y - b, z - c), v(x + a, y - b, z - c), v(x + a, y + b, z - c), v(x - a, y + b, z - c),
				v(x - a, y - b, z + c), v(x + a, y - b, z + c), v(x + a, y + b, z + c), v(x - a, y + b, z + c)};
		for (var f : new int[][] {{0, 1, 2, 3}, {4, 7, 6, 5}, {0, 4, 5, 1}, {3, 2, 6, 7}, {0, 3, 7, 4}, {1, 5, 6, 2}})
			out.add(new Face(List.of(p[f[0]], p[f[1]], p[f[2]], p[f[3]]), color, 1));
	}
	private static Vector3f v(double x, double y, double z) { return new Vector3f((float) x, (float) y, (float) z); }
	private static List<Face> build(boolean sheath) {
		var out = new ArrayList<Face>();
		if (sheath) {
			// Each row is {height, x offset, half width}. The ring at .145 lies below the hilt
			// line and so is not stretched.
			double[][] section = {{.145, 0, .081}, {.42, -.008, .079}, {.72, -.029, .077}, {.94, -.064, .072},
					{1.14, -.115, .053}, {1.2, -.13, .04}};
			for (int i = 1; i < section.length; i++) {
				var a = section[i - 1]; var b = section[i];
				var p = new Vector3f[] {v(a[1] - a[2], a[0], -.035), v(a[1] + a[2], a[0], -.035),
						v(a[1] + a[2], a[0], .035), v(a[1] - a[2], a[0], .035),
						v(b[1] - b[2], b[0], -.035), v(b[1] + b[2], b[0], -.035),
						v(b[1] + b[2], b[0], .035), v(b[1] - b[2], b[0], .035)};
				// Each segment adds its two z sides, its two x sides and a cap on its upper ring.
				for (var f : new int[][] {{0, 1, 5, 4}, {3, 7, 6, 2}, {0, 4, 7, 3}, {1, 2, 6, 5}, {4, 5, 6, 7}})
					out.add(new Face(List.of(p[f[0]], p[f[1]], p[f[2]], p[f[3]]), 0x272333, 1));
			}
			box(out, 0, .16f, 0, .088f, .015f, .04f, 0x91817B);
			box(out, -.13f, 1.19f, 0, .045f, .018f, .038f, 0x91817B);
			for (int i = 0; i < 4; i++) box(out, .002f, .26f + i * .028f, 0, .084f, .009f, .038f, 0x584260);
			return List.copyOf(out);
		}
		box(out, 0, -.075f, 0, .036f, .205f, .029f, 0x302B3C);
		// Eleven wrap bands step .035 from y -.26 to .09. Each adds a small diamond on both z
		// faces.
		for (int i = 0; i < 11; i++) {
			float y = -.26f + i * .035f;
			box(out, 0, y, 0, .039f, .009f, .032f, 0x655076);
			for (int side : new int[] {-1, 1}) out.add(new Face(List.of(v(0, y - .012, side * .0328),
					v(.014, y, side * .0328), v(0, y + .012, side * .0328), v(-.014, y, side * .0328)), 0xB3A8A0, 1));
		}
		box(out, 0, -.29f, 0, .043f, .018f, .036f, 0x9E8D78);
		for (int i = 0; i < 8; i++) {
			double a = i * Math.PI / 4, b = (i + 1) * Math.PI / 4;
			// The guard is an octagonal band with x radius .115 and z radius .09, between y .118
			// and .145. Fan triangles close its top and bottom, each stored as a quad that repeats
			// the centre point.
			out.add(new Face(List.of(v(Math.cos(a) * .115, .118, Math.sin(a) * .09),
					v(Math.cos(b) * .115, .118, Math.sin(b) * .09),
					v(Math.cos(b) * .115, .145, Math.sin(b) * .09),
					v(Math.cos(a) * .115, .145, Math.sin(a) * .09)), 0x827064, 1));
			for (double y : new double[] {.118, .145})
				out.add(new Face(List.of(v(0, y, 0), v(Math.cos(a) * .115, y, Math.sin(a) * .09),
						v(Math.cos(b) * .115, y, Math.sin(b) * .09), v(0, y, 0)), 0x3A333A, 1));
		}
		box(out, 0, .17f, 0, .057f, .025f, .024f, 0xBBA786);
		double[][] section = {{.19, 0, .019}, {.43, -.007, .018}, {.72, -.027, .017}, {.94, -.06, .014},
				{1.08, -.095, .01}, {1.17, -.145, 0}};
		for (int i = 1; i < section.length; i++) for (int side : new int[] {-1, 1}) {
			var a = section[i - 1]; var b = section[i];
			// In the last segment spine, edge and ridge all collapse to the centre x, so the blade
			// ends in a point at bladeTip.
			boolean tip = i == section.length - 1;
			double spineA = a[1] - .044, edgeA = a[1] + .060, ridgeA = a[1] - .008;
			double spineB = tip ? b[1] : b[1] - .043, edgeB = tip ? b[1] : b[1] + .058,
					ridgeB = tip ? b[1] : b[1] - .008;
			out.add(new Face(List.of(v(spineA, a[0], side * a[2] * .55), v(ridgeA, a[0], side * a[2]),
					v(ridgeB, b[0], side * b[2]), v(spineB, b[0], side * b[2] * .55)), 0x8F9CAF, 1));
			out.add(new Face(List.of(v(ridgeA, a[0], side * a[2]), v(edgeA, a[0], 0), v(edgeB, b[0], 0),
					v(ridgeB, b[0], side * b[2])), side > 0 ? 0xE4EAF0 : 0xC2CFDF, 1));
			if (side > 0) out.add(new Face(List.of(v(spineA, a[0], -a[2] * .55), v(spineA, a[0], a[2] * .55),
					v(spineB, b[0], b[2] * .55), v(spineB, b[0], -b[2] * .55)), 0x657184, 1));
		}
		return List.copyOf(out);
	}
	private static List<Face> star() {
		var out = new ArrayList<Face>();
		// Four blades, 90° apart about Z. The root is offset ±.012 in z per side to give
		// thickness. Each blade adds two triangles per side, 16 faces in all.
		for (int side : new int[] {-1, 1}) for (int i = 0; i < 4; i++) {
			float a = i * 3.1415927f / 2;
			var tip = v(0, .23, 0).rotateZ(a); var root = v(0, .038, side * .012).rotateZ(a);
			var left = v(-.072, .072, 0).rotateZ(a); var right = v(.072, .072, 0).rotateZ(a);
			out.add(new Face(List.of(root, left, tip, root), 0x8D9BAD, 1));
			out.add(new Face(List.of(root, tip, right, root), 0xE1E9F2, 1));
		}
		return List.copyOf(out);
	}
	public static List<Face> transform(List<Face> faces, Matrix4f m) {
		var out = new ArrayList<Face>();
		for (var f : faces) {
			var points = new ArrayList<Vector3f>();
			// Each point is copied before it is moved, so the shared meshes stay unchanged. The
			// returned list is mutable, unlike the built ones.
			for (var p : f.points) points.add(m.transformPosition(new Vector3f(p)));
			out.add(new Face(points, f.color, f.alpha));
		}
		return out;
	}
	private AssassinShape() {}
}

/*
 * Builds the pickaxe model once, at class initialization, as an unmodifiable list of opaque faces.
 * Each part is a flat 2D outline that prism extrudes symmetrically in Z. Ear clipping triangulates
 * the outline into front and back caps, and a quad is added for every outline edge. build stacks a
 * thin shaft, two curved side pieces near its top and the blade, stretching the blade outline
 * first so that its point lands on TIP. faces returns that shared list, and transform maps a face
 * list through a matrix via ClockPendulumMesh.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Extruded pickaxe model. The handle runs along local +Y and the blade reaches
 * out toward +X.
 */
public final class MinerPickaxeMesh {
	/** Point of the pick blade after the blade stretch applied in build(). */
	public static final Vector3f TIP = new Vector3f(1.592f, 1.5275f, 0);

	/**
	 * Narrows double coordinates to float; the effects code also uses it for single points.
	 */
	public static Vector3f v(double x, double y, double z) {
		return new Vector3f((float) x, (float) y, (float) z);
	}

	/**
	 * Faces are fully opaque; caps pass each triangle as four corners with the last one repeated.
	 */
	private static void face(List<ReaperScytheShape.Face> fs, int color, Vector3f... ps) {
		fs.add(new ReaperScytheShape.Face(List.of(ps), color, 1f));
	}

	/**
	 * Z component of the 2D cross product of b-a and c-a: positive when a, b, c turn
	 * counterclockwise and zero when they are collinear.
	 */
	private static double cross(double[] a, double[] b, double[] c) {
		return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
	}

	/**
	 * True when p lies inside a counterclockwise triangle or on its edges, within a small
	 * tolerance.
	 */
	private static boolean inside(double[] p, double[] a, double[] b, double[] c) {
		return cross(a, b, p) >= -1.0e-9 && cross(b, c, p) >= -1.0e-9 && cross(c, a, p) >= -1.0e-9;
	}

	/** Extrudes a 2D profile: ear-clipped front and back caps plus the side walls. */
	private static void prism(List<ReaperScytheShape.Face> fs, double[][] p, double depth, int front, int back, int edge) {
		// Shoelace sum, equal to twice the signed area; a positive value means the outline is
		// counterclockwise.
		double area = 0;
		for (int i = 0; i < p.length; i++) {
			double[] a = p[i];
			double[] b = p[(i + 1) % p.length];
			area += a[0] * b[1] - b[0] * a[1];
		}
		ArrayList<Integer> ids = new ArrayList<>();
		for (int i = 0; i < p.length; i++)
			ids.add(area > 0 ? i : p.length - 1 - i);
		while (ids.size() > 2) {
			boolean clipped = false;
			for (int i = 0; i < ids.size(); i++) {
				int a = ids.get((i + ids.size() - 1) % ids.size());
				int b = ids.get(i);
				int c = ids.get((i + 1) % ids.size());
				// Reflex or collinear corners cannot be ears.
				if (cross(p[a], p[b], p[c]) <= 1.0e-10)
					continue;
				boolean blocked = false;
				// An ear is rejected when another remaining vertex lies in its triangle, because
				// the cut would then cross the outline.
				for (int j : ids)
					if (j != a && j != b && j != c && inside(p[j], p[a], p[b], p[c])) {
						blocked = true;
						break;
					}
				if (blocked)
					continue;
				for (int sign : new int[] {-1, 1}) {
					int paint = sign > 0 ? front : back;
					// Blade triangles whose center lies left of x = 0.02 get darker cap shades
					// than the rest of the blade.
					if (front == 0xEE0715 && (p[a][0] + p[b][0] + p[c][0]) / 3.0 < 0.02)
						paint = sign > 0 ? 0xB71221 : 0x8F101E;
					face(fs, paint, v(p[a][0], p[a][1], sign * depth), v(p[b][0], p[b][1], sign * depth), v(p[c][0], p[c][1], sign * depth), v(p[c][0], p[c][1], sign * depth));
				}
				// Removing the ear's middle vertex shrinks the polygon by one, so n vertices give
				// n - 2 triangles per side.
				ids.remove(i);
				clipped = true;
				break;
			}
			// Thrown when no ear can be found, for example when the outline crosses itself.
			if (!clipped)
				throw new IllegalArgumentException("Self-intersecting pickaxe profile");
		}
		// Side walls join each outline edge, including the closing edge, across the full thickness
		// from -depth to depth.
		for (int i = 0; i < p.length; i++) {
			double[] a = p[i];
			double[] b = p[(i + 1) % p.length];
			face(fs, edge, v(a[0], a[1], -depth), v(b[0], b[1], -depth), v(b[0], b[1], depth), v(a[0], a[1], depth));
		}
	}

	private static final List<ReaperScytheShape.Face> MODEL;

	public static List<ReaperScytheShape.Face> faces() {
		return MODEL;
	}

	private static List<ReaperScytheShape.Face> build() {
		ArrayList<ReaperScytheShape.Face> fs = new ArrayList<>();
		// Shaft profile about 0.05 wide, running from y -0.80 to 1.33.
		prism(fs, new double[][] {{-0.025, -0.80}, {0.025, -0.80}, {0.024, 1.30}, {-0.020, 1.33}}, 0.024, 0x18191E, 0x101116, 0x34353E);
		prism(fs, new double[][] {{-0.020, 1.23}, {-0.080, 1.38}, {-0.100, 1.54}, {-0.230, 1.68}, {-0.280, 1.74}, {-0.200, 1.78}, {-0.170, 1.67}, {-0.060, 1.58}, {0.010, 1.41}, {0.030, 1.25}}, 0.031, 0x1B1A21, 0x121218, 0x3E3B46);
		prism(fs, new double[][] {{-0.020, 1.29}, {0.020, 1.46}, {0.070, 1.62}, {0.080, 1.77}, {0.140, 1.84}, {0.200, 1.79}, {0.140, 1.69}, {0.120, 1.55}, {0.050, 1.39}, {0.020, 1.23}}, 0.030, 0x1B1A21, 0x121218, 0x3E3B46);
		double[][] blade = {{-0.42,1.73},{-0.31,1.79},{-0.38,1.85},{-0.33,1.96},{-0.22,1.92},{-0.12,2.02},{-0.05,1.95},{0.18,1.94},{0.49,1.86},{0.78,1.72},{1.07,1.57},{0.77,1.67},{0.43,1.72},{0.25,1.73},{0.17,1.66},{0.15,1.80},{0.07,1.86},{-0.02,1.84},{-0.09,1.72},{-0.20,1.68},{-0.25,1.75},{-0.38,1.70}};
		// Points right of x = 0.20 stretch 1.6x sideways and 1.25x vertically about (0.20, 1.74),
		// so (1.07, 1.57) becomes (1.592, 1.5275), which is TIP; other points above y = 1.90 rise
		// 1.35x, so 2.02 becomes 2.062.
		for (double[] p : blade)
			if (p[0] > 0.20) {
				p[0] = 0.20 + (p[0] - 0.20) * 1.60;
				p[1] = 1.74 + (p[1] - 1.74) * 1.25;
			} else if (p[1] > 1.90) {
				p[1] = 1.90 + (p[1] - 1.90) * 1.35;
			}
		prism(fs, blade, 0.030, 0xEE0715, 0xBE0A19, 0xFF2B32);
		// Unmodifiable copy, because every caller of faces() receives this same list.
		return List.copyOf(fs);
	}

	public static List<ReaperScytheShape.Face> transform(List<ReaperScytheShape.Face> fs, Matrix4f m) {
		// Delegates to ClockPendulumMesh with the same face list and matrix.
		return ClockPendulumMesh.transform(fs, m);
	}

	private MinerPickaxeMesh() {
	}

	static {
		// Runs build once, before any call to faces() can return.
		MODEL = build();
	}
}

/*
 * Builds, once at class load, an unmodifiable list of flat-coloured quads laying out the mace
 * along +y, and faces() returns that same list to every caller. The shaft, grip and head are
 * stacks of eight-sided rings with capped ends. Six flanges with edge strips and studs stand
 * around the head. PriestMaceMotion scales these units by 16 and uses HEAD and GRIP_SPAN as
 * positions on the shaft.
 */
package net.mcreator.akashiclibrary.client.priest;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class PriestMaceShape {
	public static final float HEAD = 1.52f;
	/**
	 * Distance along the shaft between the two hands.
	 */
	public static final float GRIP_SPAN = 0.34f;

	/**
	 * color holds a packed hex value with no alpha bits; every face built here has alpha 1.
	 */
	public record Face(List<Vector3f> points, int color, float alpha) {}

	private static final List<Face> MODEL = build();

	public static List<Face> faces() { return MODEL; }

	private static Vector3f v(double x, double y, double z) { return new Vector3f((float) x, (float) y, (float) z); }

	private static void face(List<Face> out, int color, Vector3f... p) {
		// List.of copies the varargs into an unmodifiable list and rejects null points.
		out.add(new Face(List.of(p), color, 1.0f));
	}

	/**
	 * Eight segments of π/4 each; every segment adds a side quad from radius r0 at y0 to r1 at y1,
	 * plus one cap piece at each end.
	 */
	private static void ring(List<Face> out, float y0, float y1, float r0, float r1, int color) {
		for (int i = 0; i < 8; i++) {
			double a = i * Math.PI / 4.0;
			double b = (i + 1) * Math.PI / 4.0;
			Vector3f p = v(Math.cos(a) * r0, y0, Math.sin(a) * r0);
			Vector3f q = v(Math.cos(b) * r0, y0, Math.sin(b) * r0);
			Vector3f r = v(Math.cos(b) * r1, y1, Math.sin(b) * r1);
			Vector3f s = v(Math.cos(a) * r1, y1, Math.sin(a) * r1);
			face(out, color, p, q, r, s);
			// Repeating the centre makes each cap quad a triangle; the two caps list their
			// vertices in opposite orders.
			face(out, color, v(0.0, y0, 0.0), q, p, v(0.0, y0, 0.0));
			face(out, color, v(0.0, y1, 0.0), s, r, v(0.0, y1, 0.0));
		}
	}

	private static Vector3f radial(double r, double y, double w, double angle) {
		return v(r, y, w).rotateY((float) angle);
	}

	private static List<Face> build() {
		ArrayList<Face> out = new ArrayList<>();

		ring(out, -0.60f, -0.54f, 0.028f, 0.078f, 0xB58B44);
		ring(out, -0.54f, -0.48f, 0.078f, 0.052f, 0xE8CB7E);
		ring(out, -0.48f, 0.25f, 0.047f, 0.046f, 0x46324A);
		// 21 bands 0.008 tall every 0.034 from -0.46, slightly wider than the grip; i = 0, 4 … 20
		// (six bands) get the lighter colour, and the last ends at 0.228, below the 0.25 collar.
		for (int i = 0; i < 21; i++)
			ring(out, -0.46f + i * 0.034f, -0.452f + i * 0.034f, 0.049f, 0.049f, i % 4 == 0 ? 0xB69769 : 0x715973);
		ring(out, 0.25f, 0.29f, 0.071f, 0.071f, 0xD9B35F);
		ring(out, 0.29f, 1.23f, 0.050f, 0.074f, 0xC3D0D7);
		ring(out, 0.48f, 0.51f, 0.057f, 0.057f, 0xE9C875);
		ring(out, 0.85f, 0.88f, 0.066f, 0.066f, 0xE9C875);
		ring(out, 1.18f, 1.27f, 0.085f, 0.130f, 0xD4A85B);
		ring(out, 1.27f, 1.70f, 0.124f, 0.124f, 0x727D90);
		ring(out, 1.70f, 1.78f, 0.124f, 0.066f, 0xE0BC67);
		ring(out, 1.78f, 1.81f, 0.066f, 0.020f, 0xF1DDB2);

		// Radius and height profile of one flange, closed by wrapping back to the first point.
		double[][] outline = {{0.099, 1.25}, {0.190, 1.30}, {0.285, 1.40}, {0.276, 1.64}, {0.180, 1.74}, {0.099, 1.74}};
		for (int wing = 0; wing < 6; wing++) {
			double angle = wing * Math.PI / 3.0;
			for (int side : new int[] {-1, 1}) {
				for (int i = 0; i < outline.length; i++) {
					double[] a = outline[i], b = outline[(i + 1) % outline.length];
					// Fans quads from an inner point at radius 0.138, height 1.51 out to the
					// outline, with the lighter colour on the +side.
					face(out, side > 0 ? 0xDCE5E8 : 0xA3B1C3,
									radial(0.138, 1.51, side * 0.044, angle),
									radial(a[0], a[1], side * 0.024, angle),
									radial(b[0], b[1], side * 0.024, angle),
									radial(0.138, 1.51, side * 0.044, angle));
				}
			}
			for (int i = 0; i < outline.length; i++) {
				double[] a = outline[i], b = outline[(i + 1) % outline.length];
				// Edge strip joining the two flange sides along the outline.
				face(out, 0xEFCF86, radial(a[0], a[1], -0.024, angle), radial(b[0], b[1], -0.024, angle),
								radial(b[0], b[1], 0.024, angle), radial(a[0], a[1], 0.024, angle));
			}
			// Three studs at heights 1.40, 1.49 and 1.58, turned 0.52 rad off the flange; the
			// middle one is brighter.
			for (int k = 0; k < 3; k++) {
				double y = 1.40 + k * 0.090;
				double r = 0.129;
				face(out, k == 1 ? 0xFFF3C5 : 0xE2C487,
								radial(r, y, -0.024, angle + 0.52), radial(r, y + 0.032, -0.024, angle + 0.52),
								radial(r, y + 0.032, 0.024, angle + 0.52), radial(r, y, 0.024, angle + 0.52));
			}
		}
		// An unmodifiable copy means callers of faces() cannot change the shared model.
		return List.copyOf(out);
	}

	private PriestMaceShape() {}
}

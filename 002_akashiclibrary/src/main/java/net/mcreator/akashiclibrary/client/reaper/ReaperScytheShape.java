/*
 * Builds one fixed scythe model as a list of flat coloured quads, each a Face of points, an RGB
 * colour and an alpha, in model space. The list is built once when the class loads, and faces()
 * returns that same list to every caller. shaft() makes eight-sided sleeves along the y axis,
 * which build() stacks into the handle, grip bands, collars and cap. build() then adds the curved
 * blade from two matching outlines and a round boss with a gem on each face.
 */
package net.mcreator.akashiclibrary.client.reaper;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class ReaperScytheShape {
	public record Face(List<Vector3f> points, int color, float alpha) {}
	public static final float GRIP_SPAN = 0.30F;
	public static final Vector3f CUT = new Vector3f(1.00F, 1.20F, 0.00F);
	private static final List<Face> MODEL = build();
	public static List<Face> faces() { return MODEL; }
	private static Vector3f v(double x, double y, double z) { return new Vector3f((float)x, (float)y, (float)z); }
	private static void face(List<Face> out, int color, Vector3f... points) { out.add(new Face(List.of(points), color, 1.0F)); }
	/**
	 * Adds an eight-sided sleeve from y=lo (radius r0) to y=hi (radius r1): one side quad per 45°
	 * step, plus one cap triangle at each end. Each triangle is written as a quad whose first and
	 * last points are the same axis point.
	 */
	private static void shaft(List<Face> out, double lo, double hi, double r0, double r1, int color) {
		for (int i = 0; i < 8; i++) {
			double a = Math.PI * i / 4.0, b = Math.PI * (i + 1) / 4.0;
			Vector3f p = v(Math.cos(a)*r0, lo, Math.sin(a)*r0), q = v(Math.cos(b)*r0, lo, Math.sin(b)*r0);
			Vector3f r = v(Math.cos(b)*r1, hi, Math.sin(b)*r1), s = v(Math.cos(a)*r1, hi, Math.sin(a)*r1);
			face(out, color, p, q, r, s); face(out, color, v(0, lo, 0), q, p, v(0, lo, 0)); face(out, color, v(0, hi, 0), s, r, v(0, hi, 0));
		}
	}
	private static List<Face> build() {
		ArrayList<Face> out = new ArrayList<>();
		shaft(out, -0.82, -0.70, 0.015, 0.065, 0xAEB5C5);
		shaft(out, -0.70, 1.53, 0.047, 0.049, 0x282531);
		// Makes 25 wrap bands, each 0.01 tall and 0.032 apart: i=0 spans -0.61..-0.60 and i=24
		// spans 0.158..0.168. Their radius of 0.050 sits just outside the 0.047–0.049 shaft, so
		// they show, and every fourth band takes the accent colour.
		for (int i = 0; i < 25; i++) shaft(out, -0.61 + i*0.032, -0.60 + i*0.032, 0.050, 0.050, i%4==0 ? 0x826090 : 0x49384F);
		for (double y : new double[] {-0.69, 0.24, 0.65, 1.05, 1.41}) shaft(out, y, y + 0.035, 0.061, 0.061, 0xB9BDCA);
		shaft(out, 1.41, 1.60, 0.084, 0.084, 0x50465E); shaft(out, 1.60, 1.69, 0.084, 0.010, 0xD3D7E5);
		// The back and edge outlines pair up index by index and share their last point (1.78,
		// 0.59), so the blade narrows to a tip. The back lies at z=±0.048 and the edge at z=0.
		double[][] back = {{-0.13,1.53},{0.14,1.69},{0.42,1.70},{0.74,1.62},{1.06,1.46},{1.35,1.23},{1.59,0.94},{1.78,0.59}};
		double[][] edge = {{-0.13,1.37},{0.14,1.36},{0.42,1.35},{0.74,1.29},{1.06,1.15},{1.35,0.99},{1.59,0.79},{1.78,0.59}};
		for (int i = 0; i < back.length - 1; i++) {
			for (int side : new int[] {-1, 1}) {
				Vector3f a = v(back[i][0], back[i][1], side*0.048), b = v(back[i+1][0], back[i+1][1], side*0.048);
				Vector3f c = v(edge[i+1][0], edge[i+1][1], 0), d = v(edge[i][0], edge[i][1], 0);
				// The bevel line lies 28% of the way from the edge to the back. The dark flat face
				// covers back-to-bevel and the light face covers bevel-to-edge.
				Vector3f bevelA = new Vector3f(d).lerp(a, 0.28F), bevelB = new Vector3f(c).lerp(b, 0.28F);
				face(out, side>0 ? 0x413B53 : 0x363141, a, b, bevelB, bevelA);
				face(out, 0xDBE0EC, bevelA, bevelB, c, d);
				Vector3f seamA = new Vector3f(a).lerp(d, 0.19F), seamB = new Vector3f(b).lerp(c, 0.19F);
				// The stripe lies in the flat face's plane, 19% in from the back. Pushing it 0.001
				// outward along the side puts it just in front of the face it covers.
				seamA.z += side * 0.001F; seamB.z += side * 0.001F;
				Vector3f seamC = new Vector3f(seamB).lerp(c, 0.045F), seamD = new Vector3f(seamA).lerp(d, 0.045F);
				face(out, 0xB48FE8, seamA, seamB, seamC, seamD);
			}
			// Spine quad joining the two back lines across the blade's thickness.
			face(out, 0x858398, v(back[i][0], back[i][1], -0.048), v(back[i+1][0], back[i+1][1], -0.048), v(back[i+1][0], back[i+1][1], 0.048), v(back[i][0], back[i][1], 0.048));
		}
		// Heel cap is a triangle closing the blade's inner end at x=-0.13.
		face(out, 0xAEB5C5, v(-0.13,1.53,-0.048), v(-0.13,1.53,0.048), v(-0.13,1.37,0), v(-0.13,1.37,0));
		for (int side : new int[] {-1, 1}) {
			for (int i = 0; i < 8; i++) {
				double a = Math.PI*i/4, b = Math.PI*(i+1)/4;
				Vector3f p = v(Math.cos(a)*0.14, 1.48 + Math.sin(a)*0.14, side*0.065), q = v(Math.cos(b)*0.14, 1.48 + Math.sin(b)*0.14, side*0.065);
				face(out, i%2==0 ? 0xC3C5D5 : 0x6F6982, p, q, v(0, 1.48, side*0.105), v(0, 1.48, side*0.105));
			}
			face(out, 0xCE9BFF, v(0, 1.54, side*0.11), v(0.05, 1.48, side*0.11), v(0, 1.42, side*0.11), v(-0.05, 1.48, side*0.11));
		}
		// The returned list cannot be modified, but its Vector3f points are mutable objects shared
		// by all callers, so callers must not change them.
		return List.copyOf(out);
	}
	private ReaperScytheShape() {}
}

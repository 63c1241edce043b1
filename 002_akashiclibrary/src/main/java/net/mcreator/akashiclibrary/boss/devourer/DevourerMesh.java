/*
 * Holds the worm's mesh builders and the vector type the Devourer code computes with. faces builds
 * one segment shape in segment space from boxes and tapered beams. Each face is tagged with a
 * colour, a glow flag and the jaw it moves with. joint then swings jaw-tagged points about the
 * mouth hinge by how open the mouth is. V is an immutable 3-vector, so every operation returns a
 * new value.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import java.util.ArrayList;
import java.util.List;

/**
 * The worm's segment mesh in segment space (x right, y up, z forward, one unit one block) and the
 * jaw pose. Also the small vector and face helpers other meshes build with.
 */
public final class DevourerMesh {
	/** Segment shapes: the head with its jaws, a body ring, the tail tip. */
	public static final int HEAD = 0, BODY = 1, TAIL = 2;
	/** Face joints: 0 rigid, 1 upper jaw, 2 lower jaw. */
	public static final int RIGID = 0, UPPER_JAW = 1, LOWER_JAW = 2;
	private static final int HIDE = 0x2B1F33, PLATE = 0x4A3757, SPIKE = 0x8E7A99, EYE = 0xE04CFF, MAW = 0x12060F;

	private DevourerMesh() {}

	public record V(double x, double y, double z) {
		public V add(V b) { return new V(x + b.x, y + b.y, z + b.z); }
		public V sub(V b) { return new V(x - b.x, y - b.y, z - b.z); }
		public V mul(double s) { return new V(x * s, y * s, z * s); }
		public double dot(V b) { return x * b.x + y * b.y + z * b.z; }
		public V cross(V b) { return new V(y * b.z - z * b.y, z * b.x - x * b.z, x * b.y - y * b.x); }
		public double length() { return Math.sqrt(dot(this)); }
		/** A near-zero vector gives (0, 0, 1) instead of dividing by zero. */
		public V unit() { double n = length(); return n < 1e-9 ? new V(0, 0, 1) : mul(1 / n); }
		public V lerp(V b, double t) { return add(b.sub(this).mul(t)); }
	}

	public record Face(List<V> points, int color, boolean glow, int joint) {
		public V normal() {
			// Taken from the first three points; box winds its quads so that this points out of
			// the box.
			return points.get(1).sub(points.get(0)).cross(points.get(2).sub(points.get(0))).unit();
		}
	}

	public static V v(double x, double y, double z) {
		return new V(x, y, z);
	}

	/** Six faces in the order -Z, +Z, -Y, +Y, +X, -X. */
	public static void box(List<Face> out, V c, V half, int color, boolean glow, int joint) {
		// Corner index bits pick the signs: bit 0 for x, bit 1 for y and bit 2 for z, so corner 0
		// is (-,-,-) and corner 7 is (+,+,+).
		V[] p = new V[8];
		for (int i = 0; i < 8; i++)
			p[i] = c.add(v(((i & 1) == 0 ? -1 : 1) * half.x(), ((i & 2) == 0 ? -1 : 1) * half.y(), ((i & 4) == 0 ? -1 : 1) * half.z()));
		// Each row is one side in the documented order, wound so normal() points outward; the -Z
		// side uses the four corners with bit 2 clear.
		int[][] quads = { { 2, 3, 1, 0 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 6, 7, 3, 2 }, { 1, 3, 7, 5 }, { 4, 6, 2, 0 } };
		for (int[] q : quads)
			out.add(new Face(List.of(p[q[0]], p[q[1]], p[q[2]], p[q[3]]), color, glow, joint));
	}

	/** A four-sided tube from a (half-width ra) to b (half-width rb), with both ends capped. */
	public static void beam(List<Face> out, V a, V b, double ra, double rb, int color, boolean glow, int joint) {
		V axis = b.sub(a).unit();
		// World up is avoided when the axis is nearly vertical, where crossing with it would give
		// almost zero.
		V right = axis.cross(Math.abs(axis.y()) > 0.9 ? v(0, 0, 1) : v(0, 1, 0)).unit(), up = right.cross(axis).unit();
		V[] p = new V[8];
		for (int end = 0; end < 2; end++)
			for (int k = 0; k < 4; k++) {
				double r = end == 0 ? ra : rb;
				// Corners go (-r,-r), (+r,-r), (+r,+r), (-r,+r) in right and up, with indices 0 to
				// 3 at a and 4 to 7 at b.
				p[end * 4 + k] = (end == 0 ? a : b).add(right.mul((k == 0 || k == 3 ? -1 : 1) * r)).add(up.mul((k < 2 ? -1 : 1) * r));
			}
		for (int k = 0; k < 4; k++) {
			int n = (k + 1) % 4;
			// One side per corner pair, joining edge k to k+1 at both ends.
			out.add(new Face(List.of(p[k], p[n], p[n + 4], p[k + 4]), color, glow, joint));
		}
		out.add(new Face(List.of(p[3], p[2], p[1], p[0]), color, glow, joint));
		out.add(new Face(List.of(p[4], p[5], p[6], p[7]), color, glow, joint));
	}

	/**
	 * The faces of one segment shape. The fight phase grows the armour: from phase 1 every body
	 * ring carries dorsal spikes, and in phase 2 the spikes glow.
	 */
	public static List<Face> faces(int shape, int phase) {
		List<Face> out = new ArrayList<>();
		if (shape == HEAD) {
			// The skull is rigid; the upper plate and both eyes move with UPPER_JAW, the lower
			// plate with LOWER_JAW, and the glowing maw stays put.
			box(out, v(0, 0.35, -0.2), v(1.2, 0.75, 1.0), HIDE, false, RIGID);
			box(out, v(0, 0.35, 1.1), v(1.05, 0.35, 0.55), PLATE, false, UPPER_JAW);
			box(out, v(0, -0.45, 1.0), v(0.95, 0.3, 0.6), PLATE, false, LOWER_JAW);
			box(out, v(0, -0.05, 0.9), v(0.8, 0.12, 0.5), MAW, true, RIGID);
			for (int side = -1; side <= 1; side += 2)
				box(out, v(side * 0.85, 0.8, 0.75), v(0.14, 0.14, 0.14), EYE, true, UPPER_JAW);
			return out;
		}
		// Half-width is 0.95 for a body ring and 0.55 where the tail begins.
		double r = shape == TAIL ? 0.55 : 0.95;
		if (shape == TAIL)
			beam(out, v(0, 0, 0.9), v(0, 0, -1.4), r, 0.1, HIDE, false, RIGID);
		else {
			box(out, v(0, 0, 0), v(r, r, r), HIDE, false, RIGID);
			box(out, v(0, r + 0.08, 0.1), v(r * 0.8, 0.1, r * 0.75), PLATE, false, RIGID);
			if (phase >= 1)
				beam(out, v(0, r + 0.15, 0), v(0, r + 0.95, -0.35), 0.2, 0.03, SPIKE, phase >= 2, RIGID);
		}
		return out;
	}

	/**
	 * Poses a jaw point: the upper jaw opens up to 28 degrees and the lower jaw up to 40 degrees,
	 * both about a hinge across the back of the mouth (y 0, z 0.5). mouthOpen runs from 0 to 1.
	 */
	public static V joint(V p, int joint, double mouthOpen) {
		if (joint != UPPER_JAW && joint != LOWER_JAW)
			return p;
		// Opening swings the two jaws opposite ways, with angle in radians.
		double angle = Math.toRadians(joint == UPPER_JAW ? -28 * mouthOpen : 40 * mouthOpen);
		double y = p.y(), z = p.z() - 0.5;
		// Rotates (y, z) about the hinge line at y 0, z 0.5, running along x. Worked: fully open,
		// the lower plate's centre at y -0.45, z 1.0 moves to about y -0.67, z 0.59.
		return v(p.x(), y * Math.cos(angle) - z * Math.sin(angle), 0.5 + y * Math.sin(angle) + z * Math.cos(angle));
	}
}

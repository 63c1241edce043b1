/*
 * Derives the worm's world frame for each segment from its joint chain, and clips polygons against
 * gate planes. body turns a head-first list of joints into Segments. Each Segment carries its
 * centre, orthonormal axes, fade and the shared clip list. Segment.transform maps segment-space
 * mesh points into the world, and clip cuts faces against those planes.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.V;

/**
 * The worm's pose in world coordinates: 24 segments head first, the gates it passes through and
 * its laser rays. A gate hides what lies behind its plane through the segments' clips.
 */
public final class DevourerChoreography {
	public static final int SEGMENTS = 24;

	private DevourerChoreography() {}

	/** Segment axes in world space: x right, y up, z forward (toward the head). */
	public record Basis(V right, V up, V forward) {}

	/** A plane; points with a negative distance are hidden. */
	public record Clip(V point, V normal) {
		public double distance(V p) {
			// Worked: with point (0,0,0) and normal (0,0,1), a point at z -2 gives -2 and is
			// hidden.
			return p.sub(point).dot(normal);
		}
	}

	public record Segment(int index, int shape, V center, Basis basis, double opacity, List<Clip> clips) {
		/** Segment space to world space. */
		public V transform(V local) {
			return center.add(basis.right().mul(local.x())).add(basis.up().mul(local.y())).add(basis.forward().mul(local.z()));
		}
	}

	/** A portal ring at at, facing normal, open from 0 to 1. */
	public record Gate(V at, V normal, double open) {}

	public record Ray(V a, V b, boolean active) {}

	/** phase is the fight phase (0, 1 or 2); jaw is how far the mouth is open (0 to 1). */
	public record Frame(List<Segment> body, boolean headActive, int phase, double jaw, List<Gate> gates, List<Ray> rays) {}

	/**
	 * Builds the segments from the chain of joints (head first). Each segment faces the joint
	 * before it; the head faces away from the second joint.
	 */
	public static List<Segment> body(List<V> joints, double opacity, List<Clip> clips) {
		List<Segment> out = new ArrayList<>(joints.size());
		for (int i = 0; i < joints.size(); i++) {
			V forward = i == 0 ? joints.get(0).sub(joints.get(1)).unit() : joints.get(i - 1).sub(joints.get(i)).unit();
			// Crossing with world up and negating below gives right. Forward (0,0,1) crosses to
			// (-1,0,0) and is stored as (1,0,0), and up comes out (0,1,0). A vertical forward has
			// no usable cross, so x is used.
			V right = forward.cross(DevourerMesh.v(0, 1, 0));
			right = right.length() < 1e-6 ? DevourerMesh.v(1, 0, 0) : right.unit();
			V up = right.cross(forward).unit();
			// Later segments fade first, so a worm fading out shrinks toward its head.
			double fade = Math.max(0, Math.min(1, opacity * 2 - (double) i / joints.size()));
			int shape = i == 0 ? DevourerMesh.HEAD : i == joints.size() - 1 ? DevourerMesh.TAIL : DevourerMesh.BODY;
			// Worked, for 24 joints at opacity 0.5: segment 0 gets 1, segment 12 gets 0.5 and
			// segment 23 about 0.04. An opacity of 1 or more shows every segment fully.
			out.add(new Segment(i, shape, joints.get(i), new Basis(right.mul(-1), up, forward), opacity >= 1 ? 1 : fade, clips));
		}
		return out;
	}

	/** Cuts a polygon by every clip plane, keeping the side with non-negative distance. */
	public static List<V> clip(List<V> points, List<Clip> clips) {
		List<V> out = points;
		for (Clip clip : clips) {
			List<V> kept = new ArrayList<>();
			for (int i = 0; i < out.size(); i++) {
				V a = out.get(i), b = out.get((i + 1) % out.size());
				double da = clip.distance(a), db = clip.distance(b);
				// Each edge keeps its start if that lies inside, and adds the crossing point when
				// its ends lie on opposite sides. t = da/(da-db), so da 1 and db -3 cut a quarter
				// of the way along.
				if (da >= 0)
					kept.add(a);
				if ((da >= 0) != (db >= 0))
					kept.add(a.lerp(b, da / (da - db)));
			}
			out = kept;
			// Stops once a plane removes the whole polygon; the empty list means nothing is left
			// to draw.
			if (out.isEmpty())
				break;
		}
		return out;
	}
}

/*
 * Builds part hitboxes from posed points and supplies the rotations that pose those points. A
 * vertex is turned with transform or rotate and fed to a Builder under its part name, and boxes()
 * then reads back one box per name. The Builder's map is its only state, and it keeps growing as
 * long as that Builder is reused.
 */
package net.mcreator.akashiclibrary.boss.hitbox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns posed mesh points into one axis-aligned box per named part. Yaw 0 faces +z; a model
 * offset turned by rotate(p, -yaw) is a world offset.
 */
public final class ModelHitboxes {
	private ModelHitboxes() {}

	public record V(double x, double y, double z) {}

	public record Box(String name, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {}

	/** Collects points by part name; boxes() keeps the order in which names were first added. */
	public static final class Builder {
		private final LinkedHashMap<String, double[]> bounds = new LinkedHashMap<>();

		/**
		 * The first point of a name makes a zero-size box at that point. Every later point can
		 * only widen the minimum (slots 0 to 2) or the maximum (slots 3 to 5).
		 */
		public void add(String name, double x, double y, double z) {
			double[] b = bounds.get(name);
			if (b == null) {
				bounds.put(name, new double[] {x, y, z, x, y, z});
				return;
			}
			b[0] = Math.min(b[0], x);
			b[1] = Math.min(b[1], y);
			b[2] = Math.min(b[2], z);
			b[3] = Math.max(b[3], x);
			b[4] = Math.max(b[4], y);
			b[5] = Math.max(b[5], z);
		}

		public void add(String name, V p) {
			add(name, p.x(), p.y(), p.z());
		}

		public List<Box> boxes() {
			var out = new ArrayList<Box>(bounds.size());
			// Each Box copies the six numbers, so points added after this call do not change boxes
			// already returned.
			bounds.forEach((name, b) -> out.add(new Box(name, b[0], b[1], b[2], b[3], b[4], b[5])));
			return out;
		}
	}

	/** Turns p about +Y by the given degrees. */
	public static V rotate(V p, double degrees) {
		double r = Math.toRadians(degrees), c = Math.cos(r), s = Math.sin(r);
		// At 90 degrees c is 0 and s is 1, so (1, 0, 0) goes to (0, 0, -1) and (0, 0, 1) goes to
		// (1, 0, 0).
		return new V(p.x() * c + p.z() * s, p.y(), -p.x() * s + p.z() * c);
	}

	/**
	 * Rotates p by pitch (about X), then yaw (about Y), then roll (about Z), all in degrees (the
	 * Rz·Ry·Rx order), and then moves it by (tx, ty, tz).
	 */
	public static V transform(V p, double tx, double ty, double tz, double pitch, double yaw, double roll) {
		double a = Math.toRadians(pitch), ca = Math.cos(a), sa = Math.sin(a);
		// The pitch turn acts on y and z only; at pitch 90, (0, 1, 0) becomes (0, 0, 1).
		double x = p.x(), y = p.y() * ca - p.z() * sa, z = p.y() * sa + p.z() * ca;
		V turned = rotate(new V(x, y, z), yaw);
		double g = Math.toRadians(roll), cg = Math.cos(g), sg = Math.sin(g);
		x = turned.x() * cg - turned.y() * sg;
		y = turned.x() * sg + turned.y() * cg;
		return new V(x + tx, y + ty, turned.z() + tz);
	}
}

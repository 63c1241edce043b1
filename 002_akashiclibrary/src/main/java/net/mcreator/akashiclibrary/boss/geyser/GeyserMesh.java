/*
 * Builds the Geyser Salamander's rest geometry once, at class load. Each part gets a joint point
 * and six quads of one box, stored in enum maps that pivot and faces read. Pivots sit where parts
 * meet: the head and tail pivots lie on the body's front and back faces, and the tail tip's pivot
 * on the tail's end. The legs hang from hips at y 0.7 down to feet at y 0.
 */
package net.mcreator.akashiclibrary.boss.geyser;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The Geyser Salamander's rest mesh: a long, low lizard of plain boxes, feet at y 0, facing +z.
 * Each part has a pivot (its joint) about which the animation turns it.
 */
public final class GeyserMesh {
	public enum Part {
		BODY, HEAD, JAW, TAIL, TAIL_TIP, FRONT_LEFT_LEG, FRONT_RIGHT_LEG, BACK_LEFT_LEG, BACK_RIGHT_LEG
	}

	public record Point(double x, double y, double z) {}

	public record Face(Point a, Point b, Point c, Point d) {}

	/**
	 * Both maps must be declared above the static block that fills them. Every Part is filled
	 * there, so the getters never return null for a Part.
	 */
	private static final Map<Part, Point> PIVOTS = new EnumMap<>(Part.class);
	private static final Map<Part, List<Face>> FACES = new EnumMap<>(Part.class);

	static {
		// Arguments are the pivot, then the box centre, then half sizes. BODY spans z -1.6 to 1.6,
		// which is exactly where HEAD and TAIL pivot.
		part(Part.BODY, 0, 0.9, 0, 0, 0.9, 0, 1.0, 0.45, 1.6);
		part(Part.HEAD, 0, 1.0, 1.6, 0, 1.05, 2.15, 0.6, 0.3, 0.55);
		part(Part.JAW, 0, 0.85, 1.7, 0, 0.72, 2.2, 0.5, 0.12, 0.5);
		part(Part.TAIL, 0, 0.85, -1.6, 0, 0.8, -2.4, 0.45, 0.25, 0.8);
		// The tail tip's pivot at z -3.2 is the rear end of the TAIL box (-2.4 - 0.8).
		part(Part.TAIL_TIP, 0, 0.75, -3.2, 0, 0.7, -3.9, 0.25, 0.15, 0.7);
		// Each leg box is centred 0.3 further out than its hip pivot, and y 0.35 ± 0.35 gives 0 to
		// 0.7.
		part(Part.FRONT_LEFT_LEG, 1.0, 0.7, 1.0, 1.3, 0.35, 1.0, 0.3, 0.35, 0.3);
		part(Part.FRONT_RIGHT_LEG, -1.0, 0.7, 1.0, -1.3, 0.35, 1.0, 0.3, 0.35, 0.3);
		part(Part.BACK_LEFT_LEG, 1.0, 0.7, -1.0, 1.3, 0.35, -1.0, 0.32, 0.35, 0.32);
		part(Part.BACK_RIGHT_LEG, -1.0, 0.7, -1.0, -1.3, 0.35, -1.0, 0.32, 0.35, 0.32);
	}

	private GeyserMesh() {}

	public static Point pivot(Part part) {
		return PIVOTS.get(part);
	}

	public static List<Face> faces(Part part) {
		return FACES.get(part);
	}

	/** A part with its pivot (px, py, pz) and one box around (cx, cy, cz) with the given half sizes. */
	private static void part(Part part, double px, double py, double pz, double cx, double cy, double cz, double hx, double hy, double hz) {
		PIVOTS.put(part, new Point(px, py, pz));
		double x0 = cx - hx, x1 = cx + hx, y0 = cy - hy, y1 = cy + hy, z0 = cz - hz, z1 = cz + hz;
		List<Face> out = new ArrayList<>();
		// Face order is -z, +z, -y, +y, +x, -x, the same order DragonflyMesh.box uses.
		out.add(new Face(new Point(x0, y0, z0), new Point(x0, y1, z0), new Point(x1, y1, z0), new Point(x1, y0, z0)));
		out.add(new Face(new Point(x1, y0, z1), new Point(x1, y1, z1), new Point(x0, y1, z1), new Point(x0, y0, z1)));
		out.add(new Face(new Point(x0, y0, z1), new Point(x0, y0, z0), new Point(x1, y0, z0), new Point(x1, y0, z1)));
		out.add(new Face(new Point(x0, y1, z0), new Point(x0, y1, z1), new Point(x1, y1, z1), new Point(x1, y1, z0)));
		out.add(new Face(new Point(x1, y0, z0), new Point(x1, y1, z0), new Point(x1, y1, z1), new Point(x1, y0, z1)));
		out.add(new Face(new Point(x0, y0, z1), new Point(x0, y1, z1), new Point(x0, y1, z0), new Point(x0, y0, z0)));
		// Stored as an unmodifiable copy so callers cannot change the shared faces.
		FACES.put(part, List.copyOf(out));
	}
}

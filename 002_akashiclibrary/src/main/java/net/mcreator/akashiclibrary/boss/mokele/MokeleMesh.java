/*
 * Builds the Mokele's fixed rest mesh once, when the class loads: eight boxes of six quads each,
 * 48 faces in all. faces() hands out the same unmodifiable list on every call. The legs' tops and
 * the tail's front end line up with the pivots MokeleChoreography turns them about.
 */
package net.mcreator.akashiclibrary.boss.mokele;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mokele-mbembe's rest mesh: a sauropod of plain boxes, in model space (feet at y 0, facing +z).
 * Each face carries its animated part and a hit region (0 head, 1 neck, 2 body, 3 tail), which the
 * Sovereign Dragon's mesh reads with the same face type.
 */
public final class MokeleMesh {
	public enum Part {
		BODY, NECK, HEAD, TAIL, FRONT_LEFT_LEG, FRONT_RIGHT_LEG, BACK_LEFT_LEG, BACK_RIGHT_LEG
	}

	public record Point(double x, double y, double z) {}

	public record Face(Part part, List<Point> points, int hitRegion) {}

	private static final List<Face> FACES = build();

	private MokeleMesh() {}

	public static List<Face> faces() {
		return FACES;
	}

	private static List<Face> build() {
		List<Face> out = new ArrayList<>();
		// The body spans x -1.5 to 1.5, y 1.05 to 2.75 and z -2.2 to 2.2.
		box(out, Part.BODY, 0, 1.9, 0, 1.5, 0.85, 2.2, 2);
		box(out, Part.NECK, 0, 2.6, 2.9, 0.4, 0.4, 1.0, 1);
		box(out, Part.HEAD, 0, 3.15, 4.2, 0.45, 0.35, 0.6, 0);
		// The tail spans z -5.1 to -1.9, so its front end sits at the TAIL pivot's z.
		box(out, Part.TAIL, 0, 1.8, -3.5, 0.45, 0.35, 1.6, 3);
		// The legs reach from y 0 to 1.1, so their tops meet the pivot height that the leg swing
		// uses.
		box(out, Part.FRONT_LEFT_LEG, 1.0, 0.55, 1.5, 0.35, 0.55, 0.35, 2);
		box(out, Part.FRONT_RIGHT_LEG, -1.0, 0.55, 1.5, 0.35, 0.55, 0.35, 2);
		box(out, Part.BACK_LEFT_LEG, 1.0, 0.55, -1.5, 0.4, 0.55, 0.4, 2);
		box(out, Part.BACK_RIGHT_LEG, -1.0, 0.55, -1.5, 0.4, 0.55, 0.4, 2);
		// List.copyOf makes the shared list unmodifiable, so no caller can change the mesh that
		// others read.
		return List.copyOf(out);
	}

	/** Six quads of a box around (cx, cy, cz) with the given half sizes, in the order -z, +z, -y, +y, +x, -x. */
	private static void box(List<Face> out, Part part, double cx, double cy, double cz, double hx, double hy, double hz, int region) {
		// Each quad keeps one coordinate fixed at a min or max corner; the -z face, for example,
		// uses z0 for all four points.
		double x0 = cx - hx, x1 = cx + hx, y0 = cy - hy, y1 = cy + hy, z0 = cz - hz, z1 = cz + hz;
		out.add(new Face(part, List.of(new Point(x0, y0, z0), new Point(x0, y1, z0), new Point(x1, y1, z0), new Point(x1, y0, z0)), region));
		out.add(new Face(part, List.of(new Point(x1, y0, z1), new Point(x1, y1, z1), new Point(x0, y1, z1), new Point(x0, y0, z1)), region));
		out.add(new Face(part, List.of(new Point(x0, y0, z1), new Point(x0, y0, z0), new Point(x1, y0, z0), new Point(x1, y0, z1)), region));
		out.add(new Face(part, List.of(new Point(x0, y1, z0), new Point(x0, y1, z1), new Point(x1, y1, z1), new Point(x1, y1, z0)), region));
		out.add(new Face(part, List.of(new Point(x1, y0, z0), new Point(x1, y1, z0), new Point(x1, y1, z1), new Point(x1, y0, z1)), region));
		out.add(new Face(part, List.of(new Point(x0, y0, z1), new Point(x0, y1, z1), new Point(x0, y1, z0), new Point(x0, y0, z0)), region));
	}
}

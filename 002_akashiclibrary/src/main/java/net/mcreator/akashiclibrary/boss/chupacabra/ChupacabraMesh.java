/*
 * Builds the Chupacabra's rest mesh once, when the class loads, as an unmodifiable list of quads
 * tagged with their part. Each part is one axis-aligned box given by its centre and half sizes.
 * ChupacabraChoreography.vertex later poses each point according to that part tag.
 */
package net.mcreator.akashiclibrary.boss.chupacabra;

import java.util.ArrayList;
import java.util.List;

/**
 * The Chupacabra's rest mesh: a hunched, spined beast of plain boxes, feet at y 0, facing +z.
 * SPINES is drawn but has no hurtbox.
 */
public final class ChupacabraMesh {
	public enum Part {
		BODY, HEAD, JAW, FRONT_LEFT_LEG, FRONT_RIGHT_LEG, BACK_LEFT_LEG, BACK_RIGHT_LEG, TAIL, SPINES
	}

	public record Point(double x, double y, double z) {}

	public record Face(Part part, List<Point> points) {}

	/**
	 * Built once; every caller shares this same list.
	 */
	private static final List<Face> FACES = build();

	private ChupacabraMesh() {}

	public static List<Face> faces() {
		return FACES;
	}

	private static List<Face> build() {
		List<Face> out = new ArrayList<>();
		// Worked: the body box spans y 1.1 to 2.1 and z -1 to 1. The front legs span y 0 to 1.3
		// and the back legs y 0 to 1.2, which puts the feet on y 0.
		box(out, Part.BODY, 0, 1.6, 0, 0.6, 0.5, 1.0);
		box(out, Part.HEAD, 0, 2.1, 1.3, 0.4, 0.35, 0.4);
		box(out, Part.JAW, 0, 1.75, 1.45, 0.3, 0.1, 0.35);
		box(out, Part.FRONT_LEFT_LEG, 0.45, 0.65, 0.7, 0.15, 0.65, 0.15);
		box(out, Part.FRONT_RIGHT_LEG, -0.45, 0.65, 0.7, 0.15, 0.65, 0.15);
		box(out, Part.BACK_LEFT_LEG, 0.45, 0.6, -0.7, 0.18, 0.6, 0.18);
		box(out, Part.BACK_RIGHT_LEG, -0.45, 0.6, -0.7, 0.18, 0.6, 0.18);
		box(out, Part.TAIL, 0, 1.4, -1.6, 0.1, 0.1, 0.6);
		// A row of spines along the back.
		for (double z = -0.8; z <= 1.0; z += 0.45)
			box(out, Part.SPINES, 0, 2.3, z, 0.05, 0.22, 0.08);
		return List.copyOf(out);
	}

	/** Six quads of a box around (cx, cy, cz) with the given half sizes, in the order -z, +z, -y, +y, +x, -x. */
	private static void box(List<Face> out, Part part, double cx, double cy, double cz, double hx, double hy, double hz) {
		// Corner coordinates; each quad below lists the four corners of one side.
		double x0 = cx - hx, x1 = cx + hx, y0 = cy - hy, y1 = cy + hy, z0 = cz - hz, z1 = cz + hz;
		out.add(new Face(part, List.of(new Point(x0, y0, z0), new Point(x0, y1, z0), new Point(x1, y1, z0), new Point(x1, y0, z0))));
		out.add(new Face(part, List.of(new Point(x1, y0, z1), new Point(x1, y1, z1), new Point(x0, y1, z1), new Point(x0, y0, z1))));
		out.add(new Face(part, List.of(new Point(x0, y0, z1), new Point(x0, y0, z0), new Point(x1, y0, z0), new Point(x1, y0, z1))));
		out.add(new Face(part, List.of(new Point(x0, y1, z0), new Point(x0, y1, z1), new Point(x1, y1, z1), new Point(x1, y1, z0))));
		out.add(new Face(part, List.of(new Point(x1, y0, z0), new Point(x1, y1, z0), new Point(x1, y1, z1), new Point(x1, y0, z1))));
		out.add(new Face(part, List.of(new Point(x0, y0, z1), new Point(x0, y1, z1), new Point(x0, y1, z0), new Point(x0, y0, z0))));
	}
}

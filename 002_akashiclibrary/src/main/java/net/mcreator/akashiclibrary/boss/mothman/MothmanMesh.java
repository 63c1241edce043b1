package net.mcreator.akashiclibrary.boss.mothman;

import java.util.ArrayList;
import java.util.List;

/** The Mothman's rest mesh: a tall winged figure of plain boxes, feet at y 0, facing +z. */
public final class MothmanMesh {
	public enum Part {
		BODY, HEAD, LEFT_WING, RIGHT_WING, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG
	}

	public record Point(double x, double y, double z) {}

	public record Face(Part part, List<Point> points) {}

	private static final List<Face> FACES = build();

	private MothmanMesh() {}

	public static List<Face> faces() {
		return FACES;
	}

	private static List<Face> build() {
		List<Face> out = new ArrayList<>();
		box(out, Part.BODY, 0, 2.1, 0, 0.45, 0.75, 0.3);
		box(out, Part.HEAD, 0, 3.2, 0.05, 0.35, 0.35, 0.35);
		// Wings are thin plates spreading sideways and a little back from the shoulders.
		box(out, Part.LEFT_WING, 1.6, 2.4, -0.35, 1.15, 1.0, 0.05);
		box(out, Part.RIGHT_WING, -1.6, 2.4, -0.35, 1.15, 1.0, 0.05);
		box(out, Part.LEFT_ARM, 0.6, 2.05, 0.1, 0.14, 0.7, 0.14);
		box(out, Part.RIGHT_ARM, -0.6, 2.05, 0.1, 0.14, 0.7, 0.14);
		box(out, Part.LEFT_LEG, 0.22, 0.7, 0, 0.16, 0.7, 0.16);
		box(out, Part.RIGHT_LEG, -0.22, 0.7, 0, 0.16, 0.7, 0.16);
		return List.copyOf(out);
	}

	/** Six quads of a box around (cx, cy, cz) with the given half sizes, in the order -z, +z, -y, +y, +x, -x. */
	private static void box(List<Face> out, Part part, double cx, double cy, double cz, double hx, double hy, double hz) {
		double x0 = cx - hx, x1 = cx + hx, y0 = cy - hy, y1 = cy + hy, z0 = cz - hz, z1 = cz + hz;
		out.add(new Face(part, List.of(new Point(x0, y0, z0), new Point(x0, y1, z0), new Point(x1, y1, z0), new Point(x1, y0, z0))));
		out.add(new Face(part, List.of(new Point(x1, y0, z1), new Point(x1, y1, z1), new Point(x0, y1, z1), new Point(x0, y0, z1))));
		out.add(new Face(part, List.of(new Point(x0, y0, z1), new Point(x0, y0, z0), new Point(x1, y0, z0), new Point(x1, y0, z1))));
		out.add(new Face(part, List.of(new Point(x0, y1, z0), new Point(x0, y1, z1), new Point(x1, y1, z1), new Point(x1, y1, z0))));
		out.add(new Face(part, List.of(new Point(x1, y0, z0), new Point(x1, y1, z0), new Point(x1, y1, z1), new Point(x1, y0, z1))));
		out.add(new Face(part, List.of(new Point(x0, y0, z1), new Point(x0, y1, z1), new Point(x0, y1, z0), new Point(x0, y0, z0))));
	}
}

/*
 * Builds the Azure Predator's rest geometry once and shares it as one unmodifiable list of 42
 * quads, six per part, each tagged with the Part that DragonflyChoreography uses to pick its
 * motion. Left parts lie at +x and right parts at -x.
 */
package net.mcreator.akashiclibrary.boss.dragonfly;

import java.util.ArrayList;
import java.util.List;

/**
 * The Azure Predator's rest mesh: a giant dragonfly of plain boxes, its body level at y 1.2 along
 * z (head at +z), with two pairs of flat wings.
 */
public final class DragonflyMesh {
	public enum Part {
		HEAD, THORAX, ABDOMEN, LEFT_FORE_WING, RIGHT_FORE_WING, LEFT_HIND_WING, RIGHT_HIND_WING
	}

	public record Point(double x, double y, double z) {}

	public record Face(Part part, List<Point> points) {}

	/**
	 * Built once at class load; faces() hands out this same list every time.
	 */
	private static final List<Face> FACES = build();

	private DragonflyMesh() {}

	public static Point p(double x, double y, double z) {
		return new Point(x, y, z);
	}

	public static List<Face> faces() {
		return FACES;
	}

	private static List<Face> build() {
		List<Face> out = new ArrayList<>();
		// Arguments are centre then half sizes, so the head spans z 0.85 to 1.45 and the abdomen z
		// -1.95 to -0.05 behind the thorax.
		box(out, Part.HEAD, 0, 1.25, 1.15, 0.38, 0.32, 0.3);
		box(out, Part.THORAX, 0, 1.2, 0.4, 0.35, 0.35, 0.5);
		box(out, Part.ABDOMEN, 0, 1.2, -1.0, 0.16, 0.16, 0.95);
		// The wings are 1.7 long and 0.06 thick; the left fore wing spans x 0.25 to 1.95, just
		// outside the 0.3 root the choreography turns it about.
		box(out, Part.LEFT_FORE_WING, 1.1, 1.5, 0.55, 0.85, 0.03, 0.22);
		box(out, Part.RIGHT_FORE_WING, -1.1, 1.5, 0.55, 0.85, 0.03, 0.22);
		box(out, Part.LEFT_HIND_WING, 1.05, 1.5, 0.1, 0.8, 0.03, 0.24);
		box(out, Part.RIGHT_HIND_WING, -1.05, 1.5, 0.1, 0.8, 0.03, 0.24);
		// Returned as an unmodifiable copy, so callers cannot change the shared mesh.
		return List.copyOf(out);
	}

	/** Six quads of a box around (cx, cy, cz) with the given half sizes, in the order -z, +z, -y, +y, +x, -x. */
	private static void box(List<Face> out, Part part, double cx, double cy, double cz, double hx, double hy, double hz) {
		// The corners come from centre ± half size in each axis; the six quads below reuse these
		// two values per axis.
		double x0 = cx - hx, x1 = cx + hx, y0 = cy - hy, y1 = cy + hy, z0 = cz - hz, z1 = cz + hz;
		out.add(new Face(part, List.of(p(x0, y0, z0), p(x0, y1, z0), p(x1, y1, z0), p(x1, y0, z0))));
		out.add(new Face(part, List.of(p(x1, y0, z1), p(x1, y1, z1), p(x0, y1, z1), p(x0, y0, z1))));
		out.add(new Face(part, List.of(p(x0, y0, z1), p(x0, y0, z0), p(x1, y0, z0), p(x1, y0, z1))));
		out.add(new Face(part, List.of(p(x0, y1, z0), p(x0, y1, z1), p(x1, y1, z1), p(x1, y1, z0))));
		out.add(new Face(part, List.of(p(x1, y0, z0), p(x1, y1, z0), p(x1, y1, z1), p(x1, y0, z1))));
		out.add(new Face(part, List.of(p(x0, y0, z1), p(x0, y1, z1), p(x0, y1, z0), p(x0, y0, z0))));
	}
}

/*
 * Builds axis-aligned hurtboxes for the chupacabra, one for each mesh part except SPINES, from
 * vertices posed by ChupacabraChoreography for a scene, age and frame. Each part's distinct
 * vertices are gathered once at class initialization and reused on every call.
 */
package net.mcreator.akashiclibrary.boss.chupacabra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ChupacabraHurtboxes {
	private ChupacabraHurtboxes() {}

	public static final List<ChupacabraMesh.Part> PARTS = Arrays.stream(ChupacabraMesh.Part.values()).filter(p -> p != ChupacabraMesh.Part.SPINES).toList();
	/**
	 * Filled by the static block below, which runs after PARTS is set because it comes later in
	 * the source.
	 */
	private static final Map<ChupacabraMesh.Part, java.util.List<ChupacabraMesh.Point>> VERTICES = new EnumMap<>(ChupacabraMesh.Part.class);

	public record Box(ChupacabraMesh.Part part, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {}

	static {
		for (ChupacabraMesh.Part part : PARTS)
			VERTICES.put(part, ChupacabraMesh.faces().stream().filter(f -> f.part() == part).flatMap(f -> f.points().stream()).distinct().toList());
	}

	public static List<Box> posed(ChupacabraChoreography.Scene scene, double age, boolean still, ChupacabraChoreography.Frame frame) {
		List<Box> boxes = new ArrayList<>(PARTS.size());
		for (ChupacabraMesh.Part part : PARTS) {
			// Bounds start at infinity so that the first vertex sets them.
			double x = Double.POSITIVE_INFINITY, y = x, z = x, X = -x, Y = -x, Z = -x;
			for (ChupacabraMesh.Point point : VERTICES.get(part)) {
				ChupacabraMesh.Point p = ChupacabraChoreography.vertex(point, part, scene, age, still, frame);
				x = Math.min(x, p.x());
				y = Math.min(y, p.y());
				z = Math.min(z, p.z());
				X = Math.max(X, p.x());
				Y = Math.max(Y, p.y());
				Z = Math.max(Z, p.z());
			}
			// A part with no vertices keeps infinite bounds, whose sum is not finite, so it gets
			// no box. Every other box is padded by 0.025 on each side.
			if (Double.isFinite(x + y + z + X + Y + Z)) boxes.add(new Box(part, x - .025, y - .025, z - .025, X + .025, Y + .025, Z + .025));
		}
		// The returned list is unmodifiable.
		return List.copyOf(boxes);
	}
}

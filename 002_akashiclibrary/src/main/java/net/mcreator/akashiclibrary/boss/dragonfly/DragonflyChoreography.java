/*
 * Maps one rest-mesh vertex to its posed offset. First the vertex gets its part's own motion,
 * turned about that part's joint. Then the whole body is turned about frame.pivot by pitch and
 * bank, and finally rotated about the vertical by the negated yaw. The result depends only on the
 * arguments.
 */
package net.mcreator.akashiclibrary.boss.dragonfly;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

/**
 * Poses the Azure Predator's mesh. Wings beat about their roots and the abdomen curls by the
 * scene; then the whole body is pitched and banked about the frame's pivot and turned to its yaw,
 * giving an offset from the entity's feet in world axes.
 */
public final class DragonflyChoreography {
	public enum Scene {
		HOVER, BITE, DART, BLADES, SPORES
	}

	/** The body's pivot in model space, and its yaw, pitch (nose down positive) and bank in degrees. */
	public record Frame(DragonflyMesh.Point pivot, double yaw, double pitch, double bank) {}

	private DragonflyChoreography() {}

	public static DragonflyMesh.Point vertex(DragonflyMesh.Point raw, DragonflyMesh.Part part, Scene scene, double age, boolean still, Frame frame) {
		ModelHitboxes.V p = new ModelHitboxes.V(raw.x(), raw.y(), raw.z());
		switch (part) {
		case LEFT_FORE_WING, RIGHT_FORE_WING, LEFT_HIND_WING, RIGHT_HIND_WING -> {
			double side = part == DragonflyMesh.Part.LEFT_FORE_WING || part == DragonflyMesh.Part.LEFT_HIND_WING ? 1 : -1;
			boolean fore = part == DragonflyMesh.Part.LEFT_FORE_WING || part == DragonflyMesh.Part.RIGHT_FORE_WING;
			// Fore and hind pairs beat out of phase; BLADES holds the wings level and stiff.
			double beat = still || scene == Scene.BLADES ? 0 : Math.sin(age * 1.6 + (fore ? 0 : Math.PI / 2)) * 35;
			// Roots sit 0.3 out to the side at y 1.5, near each wing's inner edge. side mirrors
			// the roll, so the two wings of a pair move as mirror images.
			double rootZ = fore ? 0.55 : 0.1;
			p = turn(p, 0.3 * side, 1.5, rootZ, 0, 0, side * beat);
		}
		case ABDOMEN -> {
			// The abdomen curls under during a bite and while loosing spores.
			double curl = scene == Scene.BITE ? 20 * Math.min(1, age / 8) : scene == Scene.SPORES ? 45 * Math.sin(Math.min(Math.PI, age / 20 * Math.PI)) : 0;
			p = turn(p, 0, 1.2, -0.05, curl, 0, 0);
		}
		case HEAD -> {
			if (scene == Scene.BITE)
				p = turn(p, 0, 1.25, 0.85, age < 10 ? -15 * age / 10 : 20, 0, 0);
		}
		default -> {
		}
		}
		DragonflyMesh.Point o = frame.pivot();
		// The pivot is subtracted here and passed to transform, the same pattern turn uses. Yaw is
		// applied separately afterwards, with the opposite sign.
		ModelHitboxes.V v = ModelHitboxes.transform(new ModelHitboxes.V(p.x() - o.x(), p.y() - o.y(), p.z() - o.z()), o.x(), o.y(), o.z(), frame.pitch(), 0,
				frame.bank());
		v = ModelHitboxes.rotate(v, -frame.yaw());
		return DragonflyMesh.p(v.x(), v.y(), v.z());
	}

	private static ModelHitboxes.V turn(ModelHitboxes.V p, double px, double py, double pz, double pitch, double yaw, double roll) {
		return ModelHitboxes.transform(new ModelHitboxes.V(p.x() - px, p.y() - py, p.z() - pz), px, py, pz, pitch, yaw, roll);
	}
}

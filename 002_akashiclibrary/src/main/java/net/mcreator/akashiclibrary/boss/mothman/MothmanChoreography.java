/*
 * Computes one Mothman mesh vertex for a scene, an age and a frame. Wings, arms, legs and head
 * turn about their own joints. Then every vertex turns about WAIST by the lean, gets the hover
 * added and turns by the negated yaw. turn shifts a point to its pivot, rotates it with
 * ModelHitboxes.transform and shifts it back.
 */
package net.mcreator.akashiclibrary.boss.mothman;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

/**
 * Poses the Mothman's mesh: wings beat about the shoulders, arms swing about theirs, and the whole
 * figure leans by the frame's pitch about its waist, bobs by its hover and turns to its yaw. The
 * result is an offset from the entity's feet in world axes.
 */
public final class MothmanChoreography {
	public enum Scene {
		HOVER, CLAW, SWOOP, GUST, SCREECH, SUMMON
	}

	/** Yaw in degrees, the hover bob in blocks and the forward lean in degrees. */
	public record Frame(double yaw, double hover, double lean) {}

	private static final MothmanMesh.Point WAIST = new MothmanMesh.Point(0, 1.4, 0);

	private MothmanChoreography() {}

	public static MothmanMesh.Point vertex(MothmanMesh.Point raw, MothmanMesh.Part part, Scene scene, double age, boolean still, Frame frame) {
		MothmanMesh.Point p = raw;
		switch (part) {
		case LEFT_WING, RIGHT_WING -> {
			// side mirrors each joint's position and angles, so the two wings move as mirror
			// images.
			double side = part == MothmanMesh.Part.LEFT_WING ? 1 : -1;
			// The idle beat is ±30 degrees and repeats every 2π/0.45, about 14 ticks.
			double beat = still ? 0 : Math.sin(age * 0.45) * 30;
			double fold = 0;
			if (scene == Scene.SWOOP)
				// Wings sweep back along the body for the dive.
				fold = 55;
			if (scene == Scene.GUST)
				// Raised high until tick 14, then beaten down hard by tick 18.
				beat = age < 14 ? 45 * age / 14 : age < 18 ? 45 - 95 * (age - 14) / 4 : -50 * Math.max(0, 1 - (age - 18) / 10);
			// The wings spread to 50 by tick 8 and hold there for the rest of the screech.
			if (scene == Scene.SCREECH)
				beat = 50 * Math.min(1, age / 8);
			p = turn(p, new MothmanMesh.Point(side * 0.45, 2.6, -0.3), 0, side * fold, side * beat);
		}
		case LEFT_ARM, RIGHT_ARM -> {
			double side = part == MothmanMesh.Part.LEFT_ARM ? 1 : -1;
			// The phase of 1 radian per side puts the arms 2 radians apart in their idle sway.
			double pitch = still ? 0 : Math.sin(age * 0.12 + side) * 8;
			if (scene == Scene.CLAW)
				// The arms rise until tick 10, then rake down by tick 14, the right arm a little later.
				pitch = clawSwing(age - (side < 0 ? 4 : 0));
			if (scene == Scene.SWOOP)
				pitch = -70;
			p = turn(p, new MothmanMesh.Point(side * 0.6, 2.75, 0.1), pitch, 0, 0);
		}
		case LEFT_LEG, RIGHT_LEG -> {
			double side = part == MothmanMesh.Part.LEFT_LEG ? 1 : -1;
			// The legs trail back 12 degrees and sway ±6 in opposite phase; when still they hang
			// straight.
			p = turn(p, new MothmanMesh.Point(side * 0.22, 1.4, 0), still ? 0 : 12 + side * Math.sin(age * 0.2) * 6, 0, 0);
		}
		case HEAD -> {
			if (scene == Scene.SCREECH)
				p = turn(p, new MothmanMesh.Point(0, 2.85, 0), -25 * Math.min(1, age / 6), 0, 0);
		}
		default -> {
		}
		}
		// The lean comes after the part turns, so folded wings and swung arms tilt with the body.
		p = turn(p, WAIST, frame.lean(), 0, 0);
		ModelHitboxes.V v = ModelHitboxes.rotate(new ModelHitboxes.V(p.x(), p.y() + frame.hover(), p.z()), -frame.yaw());
		return new MothmanMesh.Point(v.x(), v.y(), v.z());
	}

	private static double clawSwing(double age) {
		// At tick 12 the left arm is at -110 + 150·2/4 = -35, while the right arm, 4 ticks behind,
		// is at clawSwing(8) = -88. The swing ends at 40 on tick 14 and eases to 0 by tick 24.
		return age < 0 ? 0 : age < 10 ? -110 * age / 10 : age < 14 ? -110 + 150 * (age - 10) / 4 : 40 * Math.max(0, 1 - (age - 14) / 10);
	}

	private static MothmanMesh.Point turn(MothmanMesh.Point p, MothmanMesh.Point pivot, double pitch, double yaw, double roll) {
		ModelHitboxes.V v = ModelHitboxes.transform(new ModelHitboxes.V(p.x() - pivot.x(), p.y() - pivot.y(), p.z() - pivot.z()), pivot.x(), pivot.y(),
				pivot.z(), pitch, yaw, roll);
		return new MothmanMesh.Point(v.x(), v.y(), v.z());
	}
}

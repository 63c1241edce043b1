/*
 * Computes where one Mokele mesh vertex sits for a scene, an age and a frame. vertex applies the
 * part's own joint turn first, then a whole-body rear for STOMP, then lift minus sink, then the
 * negated frame yaw. turn shifts a point so its pivot is the origin, rotates it with
 * ModelHitboxes.transform and shifts it back.
 */
package net.mcreator.akashiclibrary.boss.mokele;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

/**
 * Poses the Mokele-mbembe's mesh. A vertex is first turned about its part's joint by the scene's
 * motion at the given age, then the whole body is lifted or sunk by the frame and turned to the
 * frame's yaw, so the result is an offset from the entity's feet in world axes.
 */
public final class MokeleChoreography {
	/** What the body is doing: walking, swimming, or one of the attacks. */
	public enum Scene {
		WALK, SWIM, STOMP, SWEEP, LASH, CHARGE, CALL
	}

	/** Yaw in degrees, the body's lift (rearing or gait bob) and how deep it sinks in water. */
	public record Frame(double yaw, double lift, double sink) {}

	private static final MokeleMesh.Point NECK = new MokeleMesh.Point(0, 2.4, 2.0), TAIL = new MokeleMesh.Point(0, 1.8, -1.9),
			HIPS = new MokeleMesh.Point(0, 0.6, -1.5);

	private MokeleChoreography() {}

	public static MokeleMesh.Point vertex(MokeleMesh.Point raw, MokeleMesh.Part part, Scene scene, double age, boolean still, Frame frame) {
		MokeleMesh.Point p = raw;
		switch (part) {
		case FRONT_LEFT_LEG, FRONT_RIGHT_LEG, BACK_LEFT_LEG, BACK_RIGHT_LEG -> {
			// Diagonal pairs swing together; a still body keeps its legs straight.
			boolean pair = part == MokeleMesh.Part.FRONT_LEFT_LEG || part == MokeleMesh.Part.BACK_RIGHT_LEG;
			double swing = still ? 0 : Math.sin(age * (scene == Scene.SWIM ? 0.18 : 0.35) + (pair ? 0 : Math.PI)) * (scene == Scene.CHARGE ? 35 : 22);
			// The pivot is the top of the leg on the vertex's side and end: the mesh's legs span y
			// 0 to 1.1 at x ±1.0 and z ±1.5. The walking swing repeats every 2π/0.35, about 18
			// ticks.
			p = turn(p, new MokeleMesh.Point(raw.x() > 0 ? 1.0 : -1.0, 1.1, raw.z() > 0 ? 1.5 : -1.5), swing, 0, 0);
		}
		case NECK, HEAD -> {
			// The neck sways ±6 degrees in every scene unless still; LASH, CHARGE and CALL then
			// replace the yaw or the pitch.
			double pitch = 0, yaw = still ? 0 : Math.sin(age * 0.1) * 6;
			// After the whip, the yaw eases from 60 back to 0 by tick 32. At tick 15 it is -50 +
			// 110·3/6 = 5.
			if (scene == Scene.LASH)
				// Winds the neck to one side for 12 ticks, then whips it across by tick 18.
				yaw = age < 12 ? -50 * age / 12 : age < 18 ? -50 + 110 * (age - 12) / 6 : 60 * Math.max(0, 1 - (age - 18) / 14);
			if (scene == Scene.CHARGE)
				pitch = 25;
			// The pitch ramps to -35 by tick 10, holds until tick 30 and returns to 0 by tick 40,
			// which is the length of CALL.
			if (scene == Scene.CALL)
				pitch = -35 * Math.min(1, age / 10) * (age > 30 ? Math.max(0, 1 - (age - 30) / 10) : 1);
			p = turn(p, NECK, pitch, yaw, 0);
		}
		case TAIL -> {
			// The tail sways ±10 degrees even when the body is still.
			double yaw = Math.sin(age * 0.2) * 10;
			if (scene == Scene.SWEEP)
				// Coils left for 14 ticks, then sweeps right across the back by tick 22.
				yaw = age < 14 ? 70 * age / 14 : age < 22 ? 70 - 140 * (age - 14) / 8 : -70 * Math.max(0, 1 - (age - 22) / 12);
			p = turn(p, TAIL, 0, yaw, 0);
		}
		default -> {
		}
		}
		if (scene == Scene.STOMP) {
			// Rears up on the hind legs until tick 20, slams down by tick 24.
			double rear = age < 20 ? -30 * age / 20 : age < 24 ? -30 + 30 * (age - 20) / 4 : 0;
			// A negative pitch lifts the front. A vertex 2 blocks ahead of HIPS at hip height
			// rises by 1 block at -30 degrees, since its height becomes -2·sin(-30°).
			p = turn(p, HIPS, rear, 0, 0);
		}
		// Lift and sink shift every vertex before the yaw turn, so they stay vertical. The yaw is
		// negated because the model faces +z at yaw 0.
		ModelHitboxes.V v = ModelHitboxes.rotate(new ModelHitboxes.V(p.x(), p.y() + frame.lift() - frame.sink(), p.z()), -frame.yaw());
		return new MokeleMesh.Point(v.x(), v.y(), v.z());
	}

	private static MokeleMesh.Point turn(MokeleMesh.Point p, MokeleMesh.Point pivot, double pitch, double yaw, double roll) {
		ModelHitboxes.V v = ModelHitboxes.transform(new ModelHitboxes.V(p.x() - pivot.x(), p.y() - pivot.y(), p.z() - pivot.z()), pivot.x(), pivot.y(),
				pivot.z(), pitch, yaw, roll);
		return new MokeleMesh.Point(v.x(), v.y(), v.z());
	}
}

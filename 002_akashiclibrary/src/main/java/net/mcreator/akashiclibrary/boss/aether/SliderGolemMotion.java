/*
 * Turns a golem Snapshot into geometry. pose gives each joint's offset and rotation at that
 * moment. vertex chains those poses from a joint up its parent links to BODY or PELVIS, then
 * scales the point and turns it by the yaw. faces, bounds, hand and heldBoulder all run mesh
 * points through vertex. The hit keys of each envelope fall on the same ticks as
 * SliderGolemRules.hit and THROW_RELEASE, so a limb reaches its trough value on the tick damage or
 * release happens. All methods are static and keep no state between calls.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

public final class SliderGolemMotion {
	/**
	 * Offsets are in model units and angles are passed on to ModelHitboxes.transform as given.
	 */
	public record Pose(double x, double y, double z, double pitch, double yaw, double roll) {
		static final Pose ZERO = new Pose(0, 0, 0, 0, 0, 0);
	}

	public record Snapshot(SliderGolemRules.Move move, double age, double clock, boolean walking, double yaw) {
	}

	public record Line(SliderGolemMesh.V a, SliderGolemMesh.V b, int color, double alpha, double width) {
	}

	private SliderGolemMotion() {
	}

	/**
	 * Builds the joint tree by name prefix, so HAND_L climbs FOREARM_L, UPPER_ARM_L, SHOULDER_L,
	 * BODY and then null, which ends the loop in vertex.
	 */
	public static String parent(String joint) {
		if (joint.equals("BODY") || joint.equals("PELVIS")) return null;
		// Any name not ending in _L is treated as a right joint.
		String side = joint.endsWith("_L") ? "_L" : "_R";
		if (joint.startsWith("SHOULDER")) return "BODY";
		if (joint.startsWith("UPPER_ARM")) return "SHOULDER" + side;
		if (joint.startsWith("FOREARM")) return "UPPER_ARM" + side;
		if (joint.startsWith("HAND")) return "FOREARM" + side;
		if (joint.startsWith("THIGH")) return "PELVIS";
		if (joint.startsWith("SHIN")) return "THIGH" + side;
		// Any other name falls through to SHIN plus its side.
		return "SHIN" + side;
	}

	/**
	 * Eased four-stage curve: 0 rises to begin over [start, wind), moves to trough over [wind,
	 * hit), moves to finish over [hit, follow), and returns to 0 over [follow, end); outside
	 * [start, end) it is 0. Example with the left combo shoulder pitch (0, 9, 16, 21, 26, -25,
	 * -48, -35) at a=12.5: the stage fraction is 0.5, smooth gives 0.5, and the result is -25 +
	 * (-23)(0.5) = -36.5.
	 */
	private static double envelope(double a, double start, double wind, double hit, double follow, double end, double begin, double trough, double finish) {
		if (a < start || a >= end) return 0;
		if (a < wind) return begin * SliderGolemRules.smooth((a - start) / (wind - start));
		if (a < hit) return begin + (trough - begin) * SliderGolemRules.smooth((a - wind) / (hit - wind));
		if (a < follow) return trough + (finish - trough) * SliderGolemRules.smooth((a - hit) / (follow - hit));
		return finish * (1 - SliderGolemRules.smooth((a - follow) / (end - follow)));
	}

	/** <p>Joint offset and rotation for the current move; {@code side} is +1 for left joints, −1 for right.</p> */
	public static Pose pose(String joint, Snapshot s) {
		double a = s.age, s60 = s.clock;
		double side = joint.endsWith("_L") ? 1 : -1;
		double pitch = 0, yaw = 0, roll = 0, x = 0, y = 0, z = 0;
		boolean shoulder = joint.startsWith("SHOULDER"), forearm = joint.startsWith("FOREARM");
		if (s.move == SliderGolemRules.Move.COMBO) {
			// The left arm punches first; the right starts 14 ticks later, so their hit keys land
			// at 16 and 30, the combo's punch ticks.
			double offset = side > 0 ? 0 : 14, wind = offset + 9, hit = offset + 16, follow = offset + 21, end = offset + 26;
			if (shoulder) {
				pitch = envelope(a, offset, wind, hit, follow, end, -25, -48, -35);
				yaw = envelope(a, offset, wind, hit, follow, end, 32, -20, -32) * side;
				roll = envelope(a, offset, wind, hit, follow, end, 45, -35, -65) * side;
			}
			if (forearm) pitch = envelope(a, offset, wind, hit, follow, end, 18, 6, 15);
		}
		boolean attack = s.move == SliderGolemRules.Move.SLAM || s.move == SliderGolemRules.Move.LEAP || s.move == SliderGolemRules.Move.COMBO;
		// Each move has its own keys: COMBO's final slam starts at 37 and hits at 46, LEAP hits at
		// 32, SLAM hits at 24, and follow is always 5 ticks after hit.
		double offset = s.move == SliderGolemRules.Move.COMBO ? 37 : (s.move == SliderGolemRules.Move.LEAP ? 0 : 0), wind = s.move == SliderGolemRules.Move.COMBO ? 43 : (s.move == SliderGolemRules.Move.LEAP ? 13 : 17), hit = s.move == SliderGolemRules.Move.COMBO ? 46 : (s.move == SliderGolemRules.Move.LEAP ? 32 : 24), follow = hit + 5, end = s.move == SliderGolemRules.Move.COMBO ? 65 : (s.move == SliderGolemRules.Move.LEAP ? 65 : 56);
		if (attack) {
			// Uses += so that during COMBO ages 37 to 40 the slam curve adds onto the right punch,
			// which has not yet faded out.
			if (shoulder) pitch += envelope(a, offset, wind, hit, follow, end, -154, -31, -20);
			if (forearm) pitch += envelope(a, offset, wind, hit, follow, end, 26, 5, 10);
			// BODY values replace rather than add, so the torso follows only this curve during
			// these moves.
			if (joint.equals("BODY")) {
				y = envelope(a, offset, wind, hit, follow, end, 0.10, -0.25, -0.20);
				pitch = envelope(a, offset, wind, hit, follow, end, -3, 8, 5);
			}
		}
		if (s.move == SliderGolemRules.Move.RUSH) {
			// Rises over ages 0 to 9 and falls over ages 30 to 46. Example: at a=38, smooth(0.5)
			// is 0.5, so brace is 0.5 and the shoulder pitch is -33.5.
			double brace = SliderGolemRules.smooth(a / 9) * (1 - SliderGolemRules.smooth((a - 30) / 16));
			if (shoulder) {
				pitch = -67 * brace;
				roll = 12 * side * brace;
			}
			if (forearm) pitch = 32 * brace;
			if (joint.equals("BODY")) pitch = 5 * brace;
		}
		if (s.move == SliderGolemRules.Move.THROW) {
			if (shoulder) {
				// The hit key at 24 matches THROW_RELEASE, so the arms are near their forward
				// extreme as the boulder leaves.
				pitch = envelope(a, 0, 19, 24, 31, 57, -128, -46, -15);
				roll = envelope(a, 0, 19, 24, 31, 57, -24, -10, 0) * side;
			}
			if (forearm) pitch = envelope(a, 0, 19, 24, 31, 57, 20, 5, 0);
			if (joint.equals("BODY")) {
				pitch = envelope(a, 0, 19, 24, 31, 57, -5, 9, 5);
				y = envelope(a, 0, 19, 24, 31, 57, -0.12, -0.08, 0);
			}
		}
		// The || binds looser than &&, so legs swing whenever walking is set, or during the RUSH
		// dash window of ages 14 to 28. The swing is driven by clock rather than age, and
		// multiplying by side puts the two legs in opposite phase.
		double gait = s.walking || s.move == SliderGolemRules.Move.RUSH && a >= 14 && a <= 28 ? Math.sin(s60 * (s.move == SliderGolemRules.Move.RUSH ? 0.85 : 0.38)) * side : 0;
		if (joint.startsWith("THIGH")) {
			pitch = 15 * gait;
			// Lifts only on the forward half of the swing; a backward swing leaves y at 0.
			y = 0.10 * Math.max(0, gait);
		}
		if (joint.startsWith("SHIN")) pitch = -15 * gait;
		return new Pose(x, y, z, pitch, yaw, roll);
	}

	/** <p>Applies each joint's pose from the given joint up to the root, then scales and turns by the body yaw.</p> */
	public static SliderGolemMesh.V vertex(SliderGolemMesh.V v, String joint, Snapshot s) {
		// Every joint reached in the chain needs an entry in PIVOTS, or the pivot lookup fails.
		ModelHitboxes.V p = new ModelHitboxes.V(v.x(), v.y(), v.z());
		String at = joint;
		while (at != null) {
			SliderGolemMesh.V pivot = SliderGolemMesh.PIVOTS.get(at);
			Pose q = pose(at, s);
			// Rotates about the joint's pivot and then moves the pivot by the pose offset. Child
			// joints go first, so each parent's rotation then carries the already posed child with
			// it.
			p = ModelHitboxes.transform(new ModelHitboxes.V(p.x() - pivot.x(), p.y() - pivot.y(), p.z() - pivot.z()), pivot.x() + q.x, pivot.y() + q.y, pivot.z() + q.z, q.pitch, q.yaw, q.roll);
			at = parent(at);
		}
		// SCALE and yaw are applied once, after the root, so joint poses stay in model units.
		p = ModelHitboxes.rotate(new ModelHitboxes.V(p.x() * SliderGolemRules.SCALE, p.y() * SliderGolemRules.SCALE, p.z() * SliderGolemRules.SCALE), -s.yaw);
		return new SliderGolemMesh.V(p.x(), p.y(), p.z());
	}

	public static SliderGolemMesh.V hand(boolean left, Snapshot s) {
		// A fixed point on each hand, mirrored in x between left and right.
		SliderGolemMesh.V local = new SliderGolemMesh.V(left ? 2.55 : -2.55, 0.88, 0.32);
		return vertex(local, left ? "HAND_L" : "HAND_R", s);
	}

	public static SliderGolemMesh.V heldBoulder(Snapshot s) {
		SliderGolemMesh.V a = hand(true, s), b = hand(false, s);
		// The offset is turned by the same yaw as the hands, so it stays in front of and above the
		// midpoint between them as the golem turns.
		ModelHitboxes.V rel = ModelHitboxes.rotate(new ModelHitboxes.V(0, 0.22, 0.12), -s.yaw);
		return new SliderGolemMesh.V((a.x() + b.x()) / 2 + rel.x(), (a.y() + b.y()) / 2 + rel.y(), (a.z() + b.z()) / 2 + rel.z());
	}

	public static boolean holdingBoulder(Snapshot s) {
		// True from age 4 up to the release tick, 24, so the boulder exists only while the throw
		// is under way.
		return s.move == SliderGolemRules.Move.THROW && s.age >= 4 && s.age < SliderGolemRules.THROW_RELEASE;
	}

	public static List<SliderGolemMesh.Face> faces(Snapshot s) {
		ArrayList<SliderGolemMesh.Face> out = new ArrayList<>();
		for (SliderGolemMesh.Face f : SliderGolemMesh.faces())
			out.add(new SliderGolemMesh.Face(f.joint(), f.piece(), f.points().stream().map(v -> vertex(v, f.joint(), s)).toList(), f.uv()));
		// Returns an unmodifiable copy; the stored faces are never changed in place.
		return List.copyOf(out);
	}

	public static List<ModelHitboxes.Box> bounds(Snapshot s) {
		ModelHitboxes.Builder out = new ModelHitboxes.Builder();
		for (SliderGolemMesh.Face f : SliderGolemMesh.faces())
			for (SliderGolemMesh.V raw : f.points()) {
				SliderGolemMesh.V v = vertex(raw, f.joint(), s);
				// Groups points by the face's piece, so the builder makes one box per piece around
				// its posed corners.
				out.add(f.piece(), v.x(), v.y(), v.z());
			}
		return out.boxes();
	}

	/* ─── VFX ─── */

	public static List<Line> effects(Snapshot s) {
		// Checks every tick of the move for a hit; each hit shows an effect from its tick until 16
		// ticks later, with prog going from 0 to 1 and fade from 1 to 0. IDLE has duration 0, so
		// it produces nothing.
		ArrayList<Line> out = new ArrayList<>();
		double a = s.age;
		for (int t = 0; t < SliderGolemRules.duration(s.move); t++) {
			int h = SliderGolemRules.hit(s.move, t);
			if (h < 0 || a < t || a > t + 16) continue;
			double prog = (a - t) / 16, fade = 1 - prog;
			// Combo hits 0 and 1 are the punches; hit 2 and all other moves fall through to the
			// crack ring below.
			if (s.move == SliderGolemRules.Move.COMBO && h < 2) {
				// left/right punch blur trail
				boolean left = h == 0;
				for (int j = 0; j < 6; j++) {
					// Re-poses the hand at the six earlier ages from t-5 to t, each paired with
					// the next age, to trace its path into the hit. walking is set to false so the
					// legs cannot change the trail.
					SliderGolemMesh.V p0 = hand(left, new Snapshot(s.move, t - 5 + j, s.clock, false, s.yaw));
					SliderGolemMesh.V p1 = hand(left, new Snapshot(s.move, t - 4 + j, s.clock, false, s.yaw));
					out.add(new Line(p0, p1, 0xB4DBDF, fade * 0.7, 0.10));
				}
				continue;
			}
			double radius = SliderGolemRules.waveRadius(s.move);
			for (int i = 0; i < 10; i++) {
				// Ten spokes at 36° steps (PI/5), turned by 0.11 rad, centered 1.9 units along
				// local z.
				double ang = i * Math.PI / 5 + 0.11;
				double dx = Math.cos(ang), dz = Math.sin(ang);
				// Lengths vary by i%6 and grow to full once prog reaches about 0.385, roughly 6.2
				// ticks after the hit. Example for LEAP: radius 6.5 with i=5 gives 6.5 × 1.0 =
				// 6.5, and with i=0 gives 4.225.
				double len = radius * (0.65 + 0.07 * (i % 6)) * SliderGolemRules.smooth(prog * 2.6);
				ModelHitboxes.V i1 = ModelHitboxes.rotate(new ModelHitboxes.V(dx * 0.45, 0.05, 1.9 + dz * 0.45), -s.yaw);
				ModelHitboxes.V i2 = ModelHitboxes.rotate(new ModelHitboxes.V(dx * len, 0.055, 1.9 + dz * len), -s.yaw);
				out.add(new Line(new SliderGolemMesh.V(i1.x(), i1.y(), i1.z()), new SliderGolemMesh.V(i2.x(), i2.y(), i2.z()), 0x88C9D5, fade, 0.035));
			}
		}
		return out;
	}
}

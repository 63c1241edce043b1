/*
 * Builds per-frame arm poses for a character swinging tools, given an attack form and a progress
 * value. Keyframed tool positions and directions are eased over progress, and hand targets are
 * kept within reach of shoulder points at x = ±6, y = 2. A two-bone analytic solver then turns
 * each target into an upper-arm rotation and an elbow bend. sample uses the built-in tracks or
 * defers to FixerMotionDraft, while solveFrame takes caller-supplied tools and a chest orientation
 * and adds FixerClearance passes. Both ease arms toward rest by FixerChoreography.attackWeight,
 * and apply copies a sampled frame into a FixerChoreography.Pose.
 */
package net.mcreator.akashiclibrary.client.fixer;

import dev.kosmx.playerAnim.core.util.Vec3f;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Pose complète des outils et des deux bras.
 * Les IK analytiques produisent ensuite les angles lisibles par PlayerAnim.
 */
public final class FixerRig {
	/**
	 * Upper-arm segment length used by solve and relax; with LOWER the fully straight reach is 10.
	 */
	public static final float UPPER = 4f;
	public static final float LOWER = 6f;
	public static final float MAX_BEND = (float)Math.toRadians(145);
	/**
	 * Sits 0.55 below the straight length of 10, so the default reach clamp never asks for a fully
	 * extended arm.
	 */
	public static final float MAX_REACH = 9.45f;
	/**
	 * Law of cosines with the elbow at MAX_BEND: sqrt(16 + 36 + 48·cos 145°) ≈ 3.56, the closest a
	 * wrist may come to its shoulder.
	 */
	public static final float MIN_REACH = (float)Math.sqrt(UPPER * UPPER + LOWER * LOWER + 2f * UPPER * LOWER * Math.cos(MAX_BEND));

	/**
	 * The rotation carries local +Y onto the direction the tool points.
	 */
	public record Tool(Vector3f position, Quaternionf rotation) {}
	/**
	 * upper carries local +Y onto the upper arm; bend is the angle between upper arm and forearm
	 * in radians, 0 when straight; wrist is where the solver put it, which differs from the target
	 * when the target is out of range.
	 */
	public record Arm(Quaternionf upper, float bend, Vector3f wrist, Vector3f shoulder) {}
	/**
	 * supportGrip is set when the off tool was derived from the main tool at a fixed offset.
	 */
	public record Frame(Tool main, Tool off, Arm right, Arm left, boolean supportGrip) {}
	/**
	 * A null off tool marks a key of a two-handed track.
	 */
	private record Key(float time, Tool main, Tool off) {}

	/**
	 * Builds the shortest-arc rotation from +Y to the normalized direction.
	 */
	private static Tool tool(double x, double y, double z, double dx, double dy, double dz) {
		return new Tool(new Vector3f((float)x, (float)y, (float)z), new Quaternionf().rotationTo(new Vector3f(0, 1, 0), new Vector3f((float)dx, (float)dy, (float)dz).normalize()));
	}

	private static Tool hand(double x, double y, double z) {
		return tool(x, y, z, 0, 1, 0);
	}

	private static Key k(double t, Tool a, Tool b) {
		return new Key((float)t, a, b);
	}

	/**
	 * Indexed by form; slots 6 and 9 stay null, so supports rejects them. Each track runs in
	 * ascending time from 0 to 1, which sample needs to always find a segment.
	 */
	private static final Key[][] TRACKS = new Key[10][];

	static {
		// Shared by the first and last keys of track 0, so the loop starts and ends on the same
		// pose.
		Tool GUARD = tool(-6,8,-5,-0.12,-0.75,-0.65);
		Tool FREE = hand(6,7,-4);
		TRACKS[0] = new Key[] {
			k(0.00,GUARD,FREE),
			k(0.30,tool(-9,-1,1,-0.5,-0.8,0.3), hand(7,8,2)),
			k(0.50,tool(-1,6,-6,0.55,-0.1,-0.83), hand(8,6,1)),
			k(0.68,tool(1,8,-3,0.75,0.6,0.20), hand(7,8,2)),
			k(1.00,GUARD,FREE)
		};
		TRACKS[1] = new Key[] { // zelkova
			k(0.00,tool(-6,8,-4,-0.20,-0.80,-0.40), tool(6,9,0,0.15,0.95,-0.10)),
			k(0.20,tool(-9,-1,1,-0.60,-0.75,0.25), tool(7,8,1,0.20,0.90,-0.25)),
			k(0.255,tool(-7,3,-5,0.10,-0.25,-1.00), tool(7,7.5,0.5,0.35,-0.85,-0.2)),
			k(0.30,tool(-1,7,-5,0.68,0.58,-0.45), tool(7,7,0,0.50,-0.80,-0.20)),
			k(0.47,tool(0,9,-3,0.60,0.70,-0.1), tool(9,-1,1,0.6,-0.75,0.25)),
			k(0.53,tool(-4,8.5,-1,-0.1,0.9,-0.1), tool(7,3,-5,-0.1,-0.25,-1)),
			k(0.60,tool(-7,8,0,-0.2,0.9,-0.1), tool(1,7,-5,-0.68,0.58,-0.45)),
			k(0.76,tool(-6,8,-2,-0.2,-0.8,-0.4), tool(0,9,-3,-0.6,0.7,-0.1)),
			k(1.00,tool(-6,8,-4,-0.20,-0.80,-0.40), tool(6,9,0,0.15,0.95,-0.10))
		};
		TRACKS[2] = new Key[] {
			k(0.00,tool(-6,6,-4,-0.35,0.90,0.10), hand(5,5,-5)),
			k(0.18,tool(-7,3,-3,-0.75,0.60,0.25), hand(4,4,-5)),
			k(0.36,tool(-1,6,-6,0.90,0.35,-0.15), hand(4,4,-5)),
			k(0.62,tool(1,7,-3,0.80,0.50,0.30), hand(5,6,-4)),
			k(1.00,tool(-6,6,-4,-0.35,0.90,0.10), hand(5,5,-5))
		};
		TRACKS[3] = new Key[] {
			k(0.00,tool(-2,6,-3,-0.40,-0.80,-0.30), null),
			k(0.27,tool(-6,4,1,-0.95,-0.10,0.30), null),
			k(0.40,tool(-1,7,-5,0.25,0.00,-0.97), null),
			k(0.62,tool(2,5,-5,0.98,0.10,-0.05), null),
			k(1.00,tool(-2,6,-3,-0.40,-0.80,-0.30), null)
		};
		TRACKS[4] = new Key[] {
			k(0.00,tool(-1,8,1,0,0,-1), null),
			k(0.23,tool(-2,8,3,0,-0.04,-1), null),
			k(0.39,tool(-0.5,4,-3.5,0,0,-1), null),
			k(0.61,tool(-0.5,4,-3.5,0,0,-1), null),
			k(1.00,tool(-1,8,1,0,0,-1), null)
		};
		TRACKS[5] = new Key[] {
			k(0,tool(-5,8,-4,-0.1,-0.8,-0.5), tool(5,10,-1,0.60,0.40,0.30)),
			k(0.30,tool(0,8,-4,0.90,-0.10,0.20), tool(4,10,-2,0.80,0.30,0.10)),
			k(0.375,tool(-6,5,-6,-0.8,-0.3,-0.4), tool(4,10,-2,0.8,0.3,0.1)),
			k(0.4375,tool(1,5,-6,0.8,-0.4,-0.2), tool(4,10,-2,0.8,0.3,0.1)),
			k(0.5,tool(-5,9,-5,-0.8,0.5,-0.1), tool(4,10,-2,0.8,0.3,0.1)),
			k(0.72,tool(-6,9,-3,-0.9,0.3,0.0), tool(4,10,-2,0.8,0.3,0.1)),
			k(1,tool(-5,8,-4,-0.1,-0.8,-0.5), tool(5,10,-1,0.60,0.40,0.30))
		};
		TRACKS[7] = new Key[] { // double trajectoire symétrique
			k(0,tool(-6,8,-4,-0.3,-0.8,-0.4), tool(6,8,-4,0.3,-0.8,-0.4)),
			k(0.32,tool(-9,-1,0,-0.5,-0.8,0.1), tool(9,-1,0,0.5,-0.8,0.1)),
			k(0.50,tool(-1,6,-6,0.65,0.5,-0.5), tool(1,6,-5,-0.65,0.5,-0.5)),
			k(0.68,tool(1,8,-3,0.8,0.6,0.1), tool(-1,8,-3,-0.8,0.6,0.1)),
			k(1,tool(-6,8,-4,-0.3,-0.8,-0.4), tool(6,8,-4,0.3,-0.8,-0.4))
		};
		TRACKS[8] = new Key[] { // wheels
			k(0.00,tool(-1,5,-3,-0.25,-0.90,-0.25), null),
			k(0.25,tool(-3,0,1,-0.20,-0.85,0.50), null),
			k(0.47,tool(-1,-1,0,0.00,-0.98,0.20), null),
			k(0.5833,tool(-1,6,-6,0,0.4,-0.92), null),
			k(0.78,tool(-1,10,-2,0,0.88,-0.48), null),
			k(1.00,tool(-1,5,-3,-0.25,-0.90,-0.25), null)
		};
	}

	/**
	 * The bounds checks come first, so negative or too-large forms return false instead of
	 * throwing.
	 */
	public static boolean supports(int form) {
		return form >= 0 && form < TRACKS.length && TRACKS[form] != null;
	}

	/**
	 * Returns null when either side is null, so off stays null through two-handed tracks; position
	 * is lerped, rotation slerped.
	 */
	private static Tool blend(Tool a, Tool b, float t) {
		if (a == null || b == null) return null;
		return new Tool(new Vector3f(a.position).lerp(b.position, t), new Quaternionf(a.rotation).slerp(b.rotation, t));
	}

	/**
	 * Smoothstep: 0→0, 0.5→0.5, 1→1 with zero slope at both ends, easing motion in and out of each
	 * key.
	 */
	private static float smooth(float t) { return t * t * (3 - 2 * t); }

	public static Frame sample(int form, float progress) {
		if (FixerMotionDraft.supports(form)) return FixerMotionDraft.sample(form, progress).rig;
		if (!supports(form) || progress < 0f) return null;
		Key[] keys = TRACKS[form];
		// Progress above 1 holds the last key; negative progress was rejected just above.
		float t = Math.max(0f, Math.min(1f, progress));
		Tool main = keys[0].main, off = keys[0].off;
		// Picks the first key whose time is at least t. Example: track 0 at t = 0.35 lies between
		// keys 0.30 and 0.50, local 0.25, smoothed to 0.0625·2.5 ≈ 0.156.
		for (int i = 1; i < keys.length; i++) if (t <= keys[i].time) {
			Key a = keys[i - 1], b = keys[i];
			float u = smooth((t - a.time) / (b.time - a.time));
			main = blend(a.main, b.main, u);
			off = blend(a.off, b.off, u);
			break;
		}
		boolean single = off == null;
		if (single) { // arme à deux mains : la main d'appui suit l'outil à distance fixe
			float dist = form == 4 ? UPPER : -4.25f;
			// Offset along the tool's local +Y: form 4 puts the support hand 4 units ahead, every
			// other form 4.25 behind.
			Vector3f sep = main.rotation.transform(new Vector3f(0, dist, 0));
			Vector3f hand = new Vector3f(main.position);
			// Alternating projections: the first clamp keeps the main hand in right-shoulder
			// reach, the second keeps hand + sep in left-shoulder reach. Repeating lets the point
			// settle where both hold as nearly as possible, and the off tool is rebuilt from the
			// final hand, so the spacing stays exactly sep.
			for (int pass = 0; pass < 80; pass++) {
				within(hand, new Vector3f(-6, 2, 0));
				within(hand, new Vector3f(6, 2, 0).sub(sep));
			}
			main = new Tool(hand, main.rotation);
			off = new Tool(new Vector3f(hand).add(sep), new Quaternionf(main.rotation));
		} else {
			// Two independent tools: each hand is clamped once, to its own shoulder.
			Vector3f mh = new Vector3f(main.position), oh = new Vector3f(off.position);
			within(mh, new Vector3f(-6, 2, 0));
			within(oh, new Vector3f(6, 2, 0));
			main = new Tool(mh, main.rotation);
			off = new Tool(oh, off.rotation);
		}
		// Hints choose the side the elbow bows toward; the left hint mirrors the right in x.
		Arm right = solve(new Vector3f(-6, 2, 0), main.position, new Vector3f(-1, 0.5f, 0.35f));
		Arm left = solve(new Vector3f(6, 2, 0), off.position, new Vector3f(1, 0.5f, 0.35f));
		// The weight is taken from raw progress, not the clamped t.
		float w = FixerChoreography.attackWeight(progress);
		if (w < 1f) {
			right = relax(right, new Vector3f(-6, 2, 0), w);
			left = relax(left, new Vector3f(6, 2, 0), w);
		}
		return new Frame(main, off, right, left, single);
	}

	/**
	 * main must be non-null; a null off selects the two-handed path. The chest rotation is
	 * inverted once for all clearance calls.
	 */
	public static Frame solveFrame(int form, float progress, Tool main, Tool off, Quaternionf worldToChest) {
		float w = FixerChoreography.attackWeight(progress);
		Quaternionf chestToWorld = new Quaternionf(worldToChest).invert();
		Vector3f rs = new Vector3f(-6, 2, 0), ls = new Vector3f(6, 2, 0);
		// Forms 8, 5 and 1 shift shoulders by amounts scaled by w, so the shifts fade together
		// with the attack weight.
		float rear = form == 8 ? FixerMotionDraft.wheelsRearReach(progress) : 0f;
		rs.z += 5.3f * rear * w;
		rs.y -= 2f * rear * w;
		if (form == 5) {
			rs.x -= w;
			rs.z -= w;
			ls.z += 5.8f * w;
		}
		if (form == 1) {
			rs.z += 5.8f * FixerMotionDraft.zelkovaRearReach(progress, false) * w;
			ls.z += 5.8f * FixerMotionDraft.zelkovaRearReach(progress, true) * w;
		}
		// Runs after every form shift, so each shoulder ends at its rest x and within 1.5 of its
		// rest point.
		limitShoulder(rs, -6f);
		limitShoulder(ls, 6f);
		boolean single = off == null;
		if (single) {
			// Support offset along the tool: 4 ahead for form 4, 6.4 behind for form 3, 3.5 behind
			// otherwise.
			float dist = form == 4 ? UPPER : (form == 3 ? -6.4f : -3.5f);
			Vector3f sep = main.rotation.transform(new Vector3f(0, dist, 0));
			Vector3f hand = new Vector3f(main.position);
			// Each pass clamps reach, pushes the hand clear, then pushes the support point clear
			// and re-derives the hand from it, so hand and support always end exactly sep apart.
			for (int pass = 0; pass < 240; pass++) {
				within(hand, rs);
				within(hand, new Vector3f(ls).sub(sep));
				FixerClearance.hand(hand, chestToWorld);
				Vector3f support = new Vector3f(hand).add(sep);
				FixerClearance.hand(support, chestToWorld);
				hand.set(support).sub(sep);
			}
			main = new Tool(hand, main.rotation);
			off = new Tool(new Vector3f(hand).add(sep), new Quaternionf(main.rotation));
		} else {
			Vector3f mh = new Vector3f(main.position), oh = new Vector3f(off.position);
			for (int pass = 0; pass < 160; pass++) {
				// Form 5 allows a reach of 9.9 instead of MAX_REACH.
				within(mh, rs, form == 5 ? 9.9f : MAX_REACH);
				within(oh, ls, form == 5 ? 9.9f : MAX_REACH);
				if (form == 1) {
					if (progress < 0.5f) FixerClearance.sweepSideHand(mh, chestToWorld, false); else FixerClearance.hand(mh, chestToWorld);
					if (progress < 0.22f) FixerClearance.sweepSideHand(oh, chestToWorld, true); else FixerClearance.hand(oh, chestToWorld);
				} else {
					if (form == 8) FixerClearance.rightSideHand(mh, chestToWorld); else FixerClearance.hand(mh, chestToWorld);
					if (form == 5) FixerClearance.sweepSideHand(oh, chestToWorld, true); else FixerClearance.hand(oh, chestToWorld);
				}
				// Applied after clearance in every pass, so the z ≤ -6.5 cap for form 2 overrides
				// clearance's last move.
				if (form == 2) oh.z = Math.min(oh.z, -6.5f);
			}
			main = new Tool(mh, main.rotation);
			off = new Tool(oh, off.rotation);
		}
		// FixerClearance.arm gives the default arms; the form checks below replace one or both
		// with solve and their own hints.
		Arm right = FixerClearance.arm(rs, main.position, new Vector3f(-0.7f, 1f, -0.8f), chestToWorld);
		if (form == 8) right = solve(rs, main.position, new Vector3f(-0.3f, -1f, -0.5f));
		Arm left = FixerClearance.arm(ls, off.position, new Vector3f(0.7f, 1f, -0.8f), chestToWorld);
		if (form == 1) {
			right = solve(rs, main.position, new Vector3f(-1f, 0.6f, -0.6f));
			left = solve(ls, off.position, new Vector3f(1f, 0.6f, -0.6f));
		}
		if (form == 2) right = solve(rs, main.position, new Vector3f(-1f, 0.6f, -0.6f));
		if (form == 3) {
			right = solve(rs, main.position, new Vector3f(-1f, 0.8f, -0.4f));
			left = solve(ls, off.position, new Vector3f(1f, 0.8f, -0.4f));
		}
		if (form == 5) {
			right = solve(rs, main.position, new Vector3f(0f, 1f, 0f));
			left = solve(ls, off.position, new Vector3f(1f, 0.6f, 0.8f));
		}
		// Relaxes around the shifted shoulders rs and ls, not the rest points.
		if (w < 1f) {
			right = relax(right, rs, w);
			left = relax(left, ls, w);
		}
		return new Frame(main, off, right, left, single);
	}

	/**
	 * Example: ls.z pushed to 5.8 at w = 1 gives an offset of length 5.8, capped to z = 1.5.
	 */
	private static void limitShoulder(Vector3f target, float shoulderX) {
		target.x = shoulderX;
		Vector3f d = new Vector3f(target).sub(shoulderX, 2, 0);
		if (d.length() > 1.5f) target.set(shoulderX, 2, 0).add(d.normalize().mul(1.5f));
	}

	/**
	 * Slerps from identity toward the solved rotation by w, scales the bend, and rebuilds the
	 * wrist by forward kinematics; at w = 1 with default lengths this reproduces solve's wrist, at
	 * w = 0 the arm points straight along +Y.
	 */
	private static Arm relax(Arm arm, Vector3f shoulder, float w) {
		Quaternionf q = new Quaternionf().slerp(arm.upper, w);
		float bend = arm.bend * w;
		Vector3f wrist = q.transform(new Vector3f(0, UPPER, 0)).add(shoulder).add(new Quaternionf(q).rotateX(-bend).transform(new Vector3f(0, LOWER, 0)));
		return new Arm(q, bend, wrist, new Vector3f(shoulder));
	}

	private static void within(Vector3f hand, Vector3f shoulder) {
		within(hand, shoulder, MAX_REACH);
	}

	/**
	 * Slides the hand along the shoulder-to-hand ray into [MIN_REACH, maximum]: distance 12
	 * becomes 9.45, distance 1 becomes about 3.56; a hand on the shoulder is moved along +Y.
	 */
	private static void within(Vector3f hand, Vector3f shoulder, float maximum) {
		Vector3f delta = new Vector3f(hand).sub(shoulder);
		float l = delta.length();
		if (l < 0.0001f) delta.set(0, 1, 0); else delta.div(l);
		hand.set(shoulder).add(delta.mul(Math.max(MIN_REACH, Math.min(maximum, l))));
	}

	public static Arm solve(Vector3f shoulder, Vector3f target, Vector3f hint) {
		return solve(shoulder, target, hint, UPPER, LOWER);
	}

	/**
	 * Distance is clamped into [minReach, upper + lower - 0.001] so a triangle always exists; the
	 * elbow lies in the plane of the axis and the hint's part perpendicular to it.
	 */
	public static Arm solve(Vector3f shoulder, Vector3f target, Vector3f hint, float upper, float lower) {
		float minReach = (float)Math.sqrt(upper * upper + lower * lower + 2f * upper * lower * Math.cos(MAX_BEND));
		Vector3f d = new Vector3f(target).sub(shoulder);
		float length = d.length();
		float clamped = Math.max(minReach, Math.min(upper + lower - 0.001f, length));
		Vector3f axis = length < 1.0E-4f ? new Vector3f(0, 1, 0) : d.div(length);
		Vector3f side = new Vector3f(hint).sub(new Vector3f(axis).mul(hint.dot(axis)));
		if (side.lengthSquared() < 1.0E-4f) side = axis.cross(new Vector3f(0, 0, 1), new Vector3f());
		side.normalize();
		// Law of cosines gives the elbow's distance along the axis. Example c = 8: projection
		// 44/16 = 2.75, height ≈ 2.905, and the forearm from there to the wrist has length 6.
		float projection = (upper * upper - lower * lower + clamped * clamped) / (2f * clamped);
		float height = (float)Math.sqrt(Math.max(0f, upper * upper - projection * projection));
		Vector3f elbow = new Vector3f(shoulder).add(new Vector3f(axis).mul(projection)).add(side.mul(height));
		Vector3f wrist = new Vector3f(shoulder).add(new Vector3f(axis).mul(clamped));
		Vector3f up = new Vector3f(elbow).sub(shoulder).normalize();
		Vector3f fore = new Vector3f(wrist).sub(elbow).normalize();
		// dot is the cosine of the bend; in the example 0.25, so bend ≈ 75.5°, matching 64 = 52 +
		// 48·0.25.
		float dot = Math.max(-1f, Math.min(1f, up.dot(fore)));
		// Negating the forearm's part perpendicular to the upper arm puts the forearm in the local
		// +Y/−Z plane, which relax's rotateX(-bend) reproduces.
		Vector3f forward = new Vector3f(fore).sub(new Vector3f(up).mul(dot)).negate();
		if (forward.lengthSquared() < 1.0E-4f) forward.set(0, 0, 1);
		forward.normalize();
		// Re-orthogonalizes so the columns form the orthonormal basis setFromNormalized requires.
		Vector3f rightAxis = new Vector3f(up).cross(forward).normalize();
		forward = rightAxis.cross(up, new Vector3f()).normalize();
		Quaternionf q = new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, rightAxis).setColumn(1, up).setColumn(2, forward));
		return new Arm(q, (float)Math.acos(dot), wrist, new Vector3f(shoulder));
	}

	public static void apply(FixerChoreography.Pose pose, int form, float progress) {
		pose.rig = sample(form, progress);
		// A null sample leaves every field except rig unchanged.
		if (pose.rig == null) return;
		pose.main = FixerChoreography.euler(pose.rig.right.upper);
		pose.support = FixerChoreography.euler(pose.rig.left.upper);
		pose.elbow = pose.rig.right.bend;
		pose.offElbow = pose.rig.left.bend;
		// Example torso y of 1.0 scales to 1.45 and clamps to 1.25; x and z only scale by 1.1.
		pose.torso = new Vec3f(pose.torso.getX() * 1.1f, Math.max(-1.25f, Math.min(1.25f, pose.torso.getY() * 1.45f)), pose.torso.getZ() * 1.1f);
	}

	/**
	 * For the non-right case, negating y and z reflects the rotation across the x = 0 plane,
	 * swapping sides.
	 */
	public static Quaternionf mirror(Quaternionf q, boolean right) {
		return right ? new Quaternionf(q) : new Quaternionf(q.x, -q.y, -q.z, q.w);
	}

	private FixerRig() {}
}

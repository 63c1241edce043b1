/*
 * Turns a choreography pose into a first-person frame of tool positions and rotations plus right
 * and left arm chains. Rebuilt poses go to FixerRebuiltMotion; otherwise baseSample picks a
 * weapon-specific layout from the first locked grip flag set, or maps the rig's tools into view
 * space, clamps them to arm reach and solves both arms by IK. When bodyFlow is set, sample then
 * shifts the whole frame by one offset whose depth part comes from a per-form cache shared across
 * threads.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerViewmodel {
	public record Frame(FixerRig.Frame rig) {}

	public static final float UPPER = 6.0F;
	public static final float LOWER = 8.0F;
	public static final float WEAPON_SCALE = 0.78F;
	public static final Vector3f RIGHT = new Vector3f(-7.0F, 12.0F, -10.0F);
	public static final Vector3f LEFT = new Vector3f(7.0F, 12.0F, -10.0F);

	public static Frame sample(FixerChoreography.Pose p) {
		if (p.rebuilt) return FixerRebuiltMotion.camera(p);
		Frame frame = baseSample(p);
		if (frame == null || !p.bodyFlow) return frame;
		FixerRig.Frame f = frame.rig();
		// Offset for every point: the shift is followed at 0.35 sideways and 0.60 in depth,
		// crystal grip drops 10, and the per-form bias sets depth.
		Vector3f delta = new Vector3f(-p.shift.getX() * 0.35F, FixerPose.supportDrop(p) * 0.30F + (p.lockedCrystalGrip ? -10 : 0), depthBias(p) - p.shift.getZ() * 0.60F);
		FixerRig.Arm right = translate(f.right(), delta), left = translate(f.left(), delta);
		return new Frame(new FixerRig.Frame(new FixerRig.Tool(new Vector3f(f.main().position()).add(delta), new Quaternionf(f.main().rotation())),
				new FixerRig.Tool(new Vector3f(f.off().position()).add(delta), new Quaternionf(f.off().rotation())),
				right, left, f.supportGrip()));
	}

	/**
	 * Shared across threads; keyed by form and variant, never cleared.
	 */
	private static final Map<Integer, Float> DEPTH = new ConcurrentHashMap<>();

	// Cached per (form, variant): the depth offset that moves the form's reference pose anchor to -18.
	private static float depthBias(FixerChoreography.Pose p) {
		if (p.viewForm < 0) return 0;
		// Variants other than 1 share the variant-0 entry; form 3 variant 1 is key 7, decoded back
		// to f 3, v 1.
		int key = p.viewForm * 2 + (p.viewVariant == 1 ? 1 : 0);
		return DEPTH.computeIfAbsent(key, ignored -> {
			int f = key / 2, v = key % 2;
			// Unlisted forms, such as 0, 6 and 7, sample at 0.5.
			float contact = f == 1 ? 0.30F : f == 2 ? 0.357142857F : f == 3 ? 0.40F : f == 4 ? (7.0F / 18.0F) : f == 5 ? (7.0F / 16.0F) : f == 8 ? (7.0F / 12.0F) : 0.50F;
			var reference = FixerMotionDraft.sample(f, contact, v);
			// An anchor at -15 gives -3. baseSample is used so bodyFlow never feeds into its own
			// bias.
			return -18.0F - depthAnchor(reference, baseSample(reference).rig());
		});
	}

	/** Average arm depth over the visible arms, weighting shoulder 0.4 and wrist 0.6. */
	public static float depthAnchor(FixerChoreography.Pose p, FixerRig.Frame f) {
		float sum = 0;
		int count = 0;
		for (boolean off : new boolean[]{false, true}) {
			if (!armVisible(p, off)) continue;
			FixerRig.Arm arm = off ? f.left() : f.right();
			// Shoulder z -10 and wrist z -20 give -16.
			sum += 0.4F * arm.shoulder().z + 0.6F * arm.wrist().z;
			count++;
		}
		// No visible arm gives -18, which makes the depth bias 0.
		return count == 0 ? -18.0F : sum / count;
	}

	private static FixerRig.Arm translate(FixerRig.Arm a, Vector3f d) { return new FixerRig.Arm(new Quaternionf(a.upper()), a.bend(), new Vector3f(a.wrist()).add(d), new Vector3f(a.shoulder()).add(d)); }

	private static Vector3f actorPoint(FixerChoreography.Pose p, Vector3f at) {
		// Rotates a point by the torso about a pivot 12 up.
		return FixerChoreography.quaternion(p.torso).transform(new Vector3f(at).sub(0, 12, 0)).add(0, 12, 0);
	}

	private static FixerRig.Tool map(FixerChoreography.Pose p, FixerRig.Tool tool, Vector3f wrist, boolean off) {
		Vector3f at = actorPoint(p, wrist);
		// Compresses the rotated wrist into view space, hands split 1.6 each way; (0, 5, -6)
		// becomes (-1.6, 6, -15) for the main hand.
		at.set(0.65F * at.x + (off ? 1.6F : -1.6F), 6 + 0.38F * (at.y - 5), -15 + 0.35F * (at.z + 6));
		if (!off) at.z += 18.0F * p.rearReach;
		return new FixerRig.Tool(at, FixerChoreography.quaternion(p.torso).mul(tool.rotation()));
	}

	/**
	 * Moves at in place to between 10 and 13.3 units from shoulder, just short of the 14-unit arm;
	 * a point 20 away ends 13.3 away, one 5 away ends 10 away.
	 */
	private static void reachable(Vector3f at, Vector3f shoulder) {
		Vector3f d = new Vector3f(at).sub(shoulder);
		float length = d.length();
		if (length < 1.0E-4F) {
			d.set(0, -1, -1).normalize();
			length = 1.0F;
		}
		at.set(shoulder).add(d.mul(Math.max(10.0F, Math.min(13.3F, length)) / length));
	}

	private static Frame baseSample(FixerChoreography.Pose p) {
		// Null rig gives null, which sample passes on.
		if (p.rig == null) return null;
		FixerRig.Frame f = p.rig;
		// The first grip flag set, in this order, picks the layout.
		if (p.lockedHammerGrip) return hammer(p);
		if (p.lockedMookGrip) return mook(p);
		if (p.lockedDurandalGrip) return durandal(p);
		if (p.lockedCrystalGrip) return new Frame(FixerCrystalMotion.camera(p));
		if (p.lockedLanceGrip) return new Frame(FixerLanceMotion.camera(p));
		if (p.lockedZelkovaGrip) {
			FixerRig.Arm right = zelkovaArm(p, f.right()), left = zelkovaArm(p, f.left());
			return new Frame(new FixerRig.Frame(FixerMotionDraft.zelkovaHeldTool(right, false), FixerMotionDraft.zelkovaHeldTool(left, true), right, left, false));
		}
		if (p.lockedRangaGrip) {
			FixerRig.Arm right = rangaArm(p, f.right(), false), left = rangaArm(p, f.left(), true);
			FixerRig.Tool main = new FixerRig.Tool(right.wrist(), FixerChoreography.quaternion(p.torso).mul(f.main().rotation()));
			FixerRig.Tool off = new FixerRig.Tool(left.wrist(), FixerChoreography.quaternion(p.torso).mul(f.off().rotation()));
			return new Frame(new FixerRig.Frame(main, off, right, left, false));
		}
		FixerRig.Tool main = map(p, f.main(), f.right().wrist(), false), off = map(p, f.off(), f.left().wrist(), true);
		Vector3f rs = new Vector3f(RIGHT).add(0, 0, 12.0F * p.rearReach);
		if (f.supportGrip()) {
			// Rigid main-to-off grip vector, turned by the torso and scaled like the weapon.
			Vector3f offset = FixerChoreography.quaternion(p.torso).transform(new Vector3f(f.off().position()).sub(f.main().position())).mul(WEAPON_SCALE);
			Vector3f at = new Vector3f(main.position());
			// Alternating clamps settle main where the right shoulder reaches it while main plus
			// offset stays in the left shoulder's reach; the 120 passes are fixed, with no
			// convergence test.
			for (int n = 0; n < 120; n++) {
				reachable(at, rs);
				reachable(at, new Vector3f(LEFT).sub(offset));
			}
			main = new FixerRig.Tool(at, main.rotation());
			off = new FixerRig.Tool(new Vector3f(at).add(offset), off.rotation());
		} else {
			reachable(main.position(), rs);
			reachable(off.position(), LEFT);
		}
		FixerRig.Arm right = FixerRig.solve(rs, main.position(), new Vector3f(-0.3F, 1, 0.15F), UPPER, LOWER);
		FixerRig.Arm left = FixerRig.solve(LEFT, off.position(), new Vector3f(0.3F, 1, 0.15F), UPPER, LOWER);
		return new Frame(new FixerRig.Frame(main, off, right, left, f.supportGrip()));
	}

	private static FixerRig.Arm zelkovaArm(FixerChoreography.Pose p, FixerRig.Arm arm) {
		Vector3f shoulder = actorPoint(p, arm.shoulder()).mul(1.4F).add(0, 6.2F, -4);
		Quaternionf upper = FixerChoreography.quaternion(p.torso).mul(arm.upper());
		// Forward kinematics: shoulder plus the upper segment along rotated y plus the lower
		// segment bent by -bend about x.
		Vector3f wrist = upper.transform(new Vector3f(0, UPPER, 0)).add(shoulder).add(new Quaternionf(upper).rotateX(-arm.bend()).transform(new Vector3f(0, LOWER, 0)));
		return new FixerRig.Arm(upper, arm.bend(), wrist, shoulder);
	}

	private static Frame hammer(FixerChoreography.Pose p) {
		FixerRig.Frame f = p.rig;
		Quaternionf rotation = FixerChoreography.quaternion(p.torso).mul(f.main().rotation());
		Vector3f offset = rotation.transform(new Vector3f(0, -4.992F, 0));
		Vector3f world = actorPoint(p, f.main().position());
		Vector3f at = new Vector3f(world.x * 0.22F, 8.5F, -26);
		float yaw = p.torso.getY() * 1.1F;
		// Shoulders swing with torso yaw; at yaw 0 they sit at (-7, 18.5, -16) and (7, 18.5, -16).
		Vector3f rs = new Vector3f(-7 * (float) Math.cos(yaw), 18.5F, -16 + 4 * (float) Math.sin(yaw));
		Vector3f ls = new Vector3f(-rs.x, 18.5F, -16 - 4 * (float) Math.sin(yaw));
		for (int n = 0; n < 160; n++) {
			reachable(at, rs);
			reachable(at, new Vector3f(ls).sub(offset));
		}
		Vector3f other = new Vector3f(at).add(offset);
		FixerRig.Arm right = FixerRig.solve(rs, at, new Vector3f(-1, 0.4F, -0.5F), UPPER, LOWER);
		FixerRig.Arm left = FixerRig.solve(ls, other, new Vector3f(1, 0.4F, 0.5F), UPPER, LOWER);
		return new Frame(new FixerRig.Frame(new FixerRig.Tool(right.wrist(), rotation), new FixerRig.Tool(left.wrist(), new Quaternionf(rotation)), right, left, true));
	}

	private static Frame mook(FixerChoreography.Pose p) {
		FixerRig.Frame f = p.rig;
		Quaternionf chest = FixerChoreography.quaternion(p.torso);
		Vector3f main = actorPoint(p, f.main().position()).mul(WEAPON_SCALE).add(0, 5, -22);
		Vector3f off = actorPoint(p, f.off().position()).mul(WEAPON_SCALE).add(0, 5, -22);
		Vector3f rs = new Vector3f(-7, 20, -18), ls = new Vector3f(7, 20, -18);
		Vector3f offset = new Vector3f(off).sub(main);
		for (int n = 0; n < 160; n++) {
			reachable(main, rs);
			reachable(main, new Vector3f(ls).sub(offset));
		}
		// Off grip rebuilt from the clamped main so the grip spacing survives.
		off.set(main).add(offset);
		FixerRig.Arm right = FixerRig.solve(rs, main, new Vector3f(-1, 0.6F, -0.5F), UPPER, LOWER);
		FixerRig.Arm left = FixerRig.solve(ls, off, new Vector3f(1, 0.6F, 0.5F), UPPER, LOWER);
		return new Frame(new FixerRig.Frame(new FixerRig.Tool(right.wrist(), new Quaternionf(chest).mul(f.main().rotation())),
				new FixerRig.Tool(left.wrist(), new Quaternionf(chest).mul(f.off().rotation())), right, left, false));
	}

	private static Frame durandal(FixerChoreography.Pose p) {
		FixerRig.Arm source = p.rig.right();
		// Only the right arm follows the rig, from a fixed shoulder.
		Vector3f shoulder = new Vector3f(-16, 3.5F, -8);
		Quaternionf upper = FixerChoreography.quaternion(p.torso).mul(source.upper());
		float bend = source.bend();
		Vector3f wrist = upper.transform(new Vector3f(0, UPPER, 0)).add(shoulder).add(new Quaternionf(upper).rotateX(-bend).transform(new Vector3f(0, LOWER, 0)));
		FixerRig.Arm right = new FixerRig.Arm(upper, bend, wrist, shoulder);
		Vector3f ls = new Vector3f(7, 20, -24);
		// Left arm points straight and unrotated, wrist at (7, 34, -24).
		FixerRig.Arm left = new FixerRig.Arm(new Quaternionf(), 0, new Vector3f(ls).add(0, UPPER + LOWER, 0), ls);
		return new Frame(new FixerRig.Frame(FixerMotionDraft.durandalHeldTool(right), new FixerRig.Tool(left.wrist(), new Quaternionf()), right, left, false));
	}

	public static boolean armVisible(FixerChoreography.Pose p, boolean off) {
		// The main arm can only be hidden by the rebuilt form 1 branch; outside it the off arm is
		// hidden for rebuilt forms 0 and 8, form 2 variant 0, and lance, durandal or clawless
		// ranga grips.
		if (p.rebuilt && p.viewForm == 8 && off) return false;
		if (p.rebuilt && p.viewForm == 0 && off) return false;
		if (p.rebuilt && p.viewForm == 2 && p.viewVariant == 0 && off) return false;
		if (p.rebuilt && p.viewForm == 1) return FixerRebuiltMotion.weaponVisible(p.viewForm, p.durandalProgress, off, p.viewVariant);
		return !(p.lockedLanceGrip && off) && !(p.lockedDurandalGrip && off) && !(p.lockedRangaGrip && !p.rangaClaws && off);
	}

	public static float upperLength(FixerChoreography.Pose p) { return UPPER; }

	public static float lowerLength(FixerChoreography.Pose p) { return LOWER; }

	/**
	 * Crystal grip is drawn at full scale.
	 */
	public static float weaponScale(FixerChoreography.Pose p) { return p.lockedCrystalGrip ? 1 : WEAPON_SCALE; }

	private static FixerRig.Arm rangaArm(FixerChoreography.Pose p, FixerRig.Arm arm, boolean off) {
		Vector3f point = actorPoint(p, arm.wrist());
		Vector3f shoulder = new Vector3f(off ? 7 : -7, p.rangaClaws ? 12 : 10, p.rangaClaws ? -5 : -8);
		// Clawless ranga aims at a fixed plane at y 0, z -20, keeping 42% of sideways offset.
		Vector3f target = p.rangaClaws ? new Vector3f(point.x * 0.65F, 4.5F + (point.y - 6) * 0.15F, -13 + (point.z + 12) * 0.65F) : new Vector3f(point.x * 0.42F, 0, -20);
		reachable(target, shoulder);
		return FixerRig.solve(shoulder, target, new Vector3f(off ? 1 : -1, 0, 0), UPPER, LOWER);
	}

	private FixerViewmodel() {}
}

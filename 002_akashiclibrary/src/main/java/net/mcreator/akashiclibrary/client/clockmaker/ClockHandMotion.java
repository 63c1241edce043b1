/*
 * Poses the clockmaker's two-hand swing and places the hour hand, as matrices for the renderer.
 * sample turns a stage and progress t into a Frame: body yaw, lean, drop and hip twist from
 * smoothstep envelopes, plus a tool pose per hand that FixerRig solves into arms. root, chest and
 * weapon chain these into matrices, and weapon switches to camera in GUI. leg plants the feet
 * against the root's drop and twist. A stage below zero yields an idle pose.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRules;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ClockHandMotion {
	public static final float CUT_START = 0.34F, CUT_END = 0.62F;

	public static float smooth(float x) {
		x = Math.max(0, Math.min(1, x));
		return x * x * (3 - 2 * x);
	}

	private static float swing(float t) {
		return smooth((t - 0.20F) / 0.56F);
	}

	private static float weight(float t) {
		return smooth(t / 0.18F) * (1 - smooth((t - 0.79F) / 0.21F));
	}

	private static float cut(float t) {
		return smooth((t - CUT_START) / (CUT_END - CUT_START));
	}

	/**
	 * Body envelope, full between t 0.26 and 0.76; it drives yaw, lean, drop, arm reach and leg
	 * spread.
	 */
	private static float bodyWeight(float t) {
		return smooth(t / 0.26F) * (1 - smooth((t - 0.76F) / 0.24F));
	}

	/**
	 * Y axis is y, and X is referenceX with its part along y removed; referenceX must not be
	 * parallel to y.
	 */
	private static Quaternionf basis(Vector3f y, Vector3f referenceX) {
		y = new Vector3f(y).normalize();
		Vector3f x = new Vector3f(referenceX).sub(new Vector3f(y).mul(referenceX.dot(y))).normalize();
		return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, new Vector3f(x).cross(y).normalize()));
	}

	private static Vector3f bezier(Vector3f a, Vector3f b, Vector3f c, Vector3f d, float t) {
		float u = 1 - t;
		return new Vector3f(a).mul(u * u * u).fma(3 * u * u * t, b).fma(3 * u * t * t, c).fma(t * t * t, d);
	}

	/**
	 * One hand's tool position and rotation in chest space; side is -1 for the main hand and +1
	 * for the off hand.
	 */
	private static FixerRig.Tool tool(int stage, float t, boolean off, float yaw, float lean) {
		float side = off ? 1 : -1;
		float u = cut(t);
		boolean active = stage >= 0 && ClockmakerRules.activeHand(stage, off);
		float drive = stage < 0 ? 0 : bodyWeight(t);
		Vector3f restPosition = ClockHandShape.v(side * 6.8, 11.75, -0.55);
		Quaternionf restRotation = basis(ClockHandShape.v(side * 0.25, 0.32, -0.91), ClockHandShape.v(0, 1, 0));
		Vector3f position = new Vector3f(restPosition);
		Quaternionf rotation = new Quaternionf(restRotation);
		if (active) {
			Vector3f handle = stage == 1 ? ClockHandShape.v(-side * 0.97, 0.24, 0) : ClockHandShape.v(-side * 0.67, 0.742, 0);
			handle.normalize();
			// The blade axis sweeps from -1.48 to 1.48 rad in the plane of -Z and the handle
			// during the cut; motion stays perpendicular to it, so basis always gets a usable
			// reference.
			float angle = -1.48F + 2.96F * u;
			Vector3f sweep = ClockHandShape.v(0, 0, -1).mul((float) Math.cos(angle)).fma((float) Math.sin(angle), handle);
			Vector3f motion = new Vector3f(handle).mul((float) Math.cos(angle)).fma(-(float) Math.sin(angle), ClockHandShape.v(0, 0, -1));
			Quaternionf cutRotation = basis(sweep, motion);
			float ready = stage == 1 ? 4F : -2.5F, wind = stage == 1 ? 7.2F : 8F;
			Vector3f p0 = ClockHandShape.v(side * 11F, ready, 0.5);
			Vector3f p3 = ClockHandShape.v(-side * 4.5, wind, -6.5);
			Vector3f p1 = ClockHandShape.v(side * 9F, ready - 1F, -9.5);
			Vector3f p2 = ClockHandShape.v(-side * 3.5, wind - 2F, -11);
			if (stage == 2 && off) {
				p0.y += 1.8F;
				p3.y += 1.8F;
				p1.y += 1.8F;
				p2.y += 1.8F;
				p0.z -= 0.6F;
				p3.z -= 0.6F;
				p1.z -= 0.6F;
				p2.z -= 0.6F;
			}
			// Wind from rest toward p0 and the start orientation (cut is still 0 here), follow the
			// Bezier p0 to p3 during the cut, then curve back to rest.
			if (t < CUT_START) {
				float k = smooth(t / CUT_START);
				position.lerp(p0, k);
				rotation.slerp(cutRotation, k);
			} else if (t <= CUT_END) {
				position = bezier(p0, p1, p2, p3, u);
				rotation = cutRotation;
			} else {
				float k = smooth((t - CUT_END) / (1 - CUT_END));
				position = bezier(p3, ClockHandShape.v(-side * 3F, wind + 1F, -8), ClockHandShape.v(side * 8F, 11, -6), restPosition, k);
				rotation = cutRotation.slerp(restRotation, k);
			}
		} else if (stage >= 0) {
			float rest = bodyWeight(t);
			position.add(side * 1.4F * rest, -0.7F * rest, 0.3F * rest);
		}
		// weapon later applies chest, which twists by the same yaw and lean about height 12, so
		// the inverse here keeps the active hand's path fixed while the body turns.
		if (active) {
			Matrix4f body = new Matrix4f().translate(0, 12, 0).rotateY(yaw).rotateX(lean).translate(0, -12, 0);
			position = body.invert().transformPosition(position);
			rotation = new Quaternionf().rotationY(yaw).rotateX(lean).invert().mul(rotation);
		}
		float reach = stage < 0 ? 0 : smooth(t / 0.10F) * (1 - smooth((t - 0.90F) / 0.10F));
		// crossing is 1 while |x| is at most 4 and 0 from 6.3, pushing a hand that passes the
		// torso further into -z.
		float crossing = smooth((6.3F - Math.abs(position.x)) / 2.3F);
		position.z = Math.min(position.z, -0.55F - 2.65F * reach - 3.20F * crossing);
		Vector3f shoulder = ClockHandShape.v(side * 6.0, 2.0, 0.0);
		Vector3f reachVector = new Vector3f(position).sub(shoulder);
		// The distance from the shoulder is clamped between FixerRig.MIN_REACH + 0.02 and
		// armReach, which is 9.82 at rest and 9.45 at full drive.
		float armReach = 9.82F + (-0.3699999F) * drive;
		float length = Math.max(FixerRig.MIN_REACH + 0.02F, Math.min(armReach, reachVector.length()));
		position.set(shoulder).add(reachVector.normalize().mul(length));
		return new FixerRig.Tool(position, rotation);
	}

	public static Frame sample(int stage, float t) {
		t = Math.max(0, Math.min(1, t));
		float drive = stage < 0 ? 0 : bodyWeight(t);
		float u = cut(t);
		// Yaw runs from 0.90 to -0.98 over the cut, mirrored for stage 1 and narrowed to 0.28 to
		// -0.28 for stage 2, scaled by drive; the hips take 55 percent.
		float yaw = (stage == 1 ? -1 : 1) * (0.90F - 1.88F * u) * drive;
		if (stage == 2) yaw = (0.28F - 0.56F * u) * drive;
		float lean = (0.02F + 0.26F * u) * drive;
		float drop = (stage == 2 ? 0.18F : 0.13F) * drive;
		float hip = yaw * 0.55F;
		FixerRig.Tool main = tool(stage, t, false, yaw, lean);
		FixerRig.Tool off = tool(stage, t, true, yaw, lean);
		FixerRig.Arm ma = FixerRig.solve(ClockHandShape.v(-6, 2, 0), main.position(), ClockHandShape.v(-0.12, 0, 1).lerp(ClockHandShape.v(-1, 0.6, -0.4), drive));
		FixerRig.Arm oa = FixerRig.solve(ClockHandShape.v(6, 2, 0), off.position(), ClockHandShape.v(0.12, 0, 1).lerp(ClockHandShape.v(1, 0.6, -0.4), drive));
		return new Frame(new FixerRig.Frame(main, off, ma, oa, false), yaw, lean, drop, hip, stage, t);
	}

	public static Matrix4f root(Frame f) {
		// Negative Y and Z scale flips the model axes; drop lowers the rig and hip turns
		// everything below the chest.
		return new Matrix4f().translate(0, 1.4071876F - f.drop, 0).scale(0.05859375F, -0.05859375F, -0.05859375F).rotateY(f.hip);
	}

	public static Matrix4f chest(Frame f) {
		// Adds the remaining yaw - hip about height 12, so the chest's total twist equals yaw,
		// matching the inverse applied in tool.
		return new Matrix4f(root(f)).translate(0, 12, 0).rotateY(f.yaw - f.hip).rotateX(f.lean).translate(0, -12, 0);
	}

	public static Matrix4f weapon(Frame f, boolean second, boolean gui) {
		if (gui) return camera(f.stage, f.progress, second);
		FixerRig.Tool tool = second ? f.rig.off() : f.rig.main();
		return new Matrix4f(chest(f)).translate(tool.position()).rotate(tool.rotation()).scale(16F);
	}

	public static Matrix4f camera(int stage, float t, boolean second) {
		float s = second ? -1 : 1, weight = stage < 0 ? 0 : weight(t), u = swing(t);
		boolean active = stage >= 0 && ClockmakerRules.activeHand(stage, second);
		float k = active ? weight : 0;
		// The blade normal sweeps across with swing(t); rotation blends from rest to this hit pose
		// by k, so with k = 0 the hand rests at (s * 0.82, -0.62, -0.8).
		Vector3f normal = ClockHandShape.v(s * (0.70 - 2.10 * u), 1 - 1.05 * u, -0.48 - 0.17 * u).normalize();
		Vector3f motion = ClockHandShape.v(-s * 2.10, -1.05, -0.17);
		Vector3f x = new Vector3f(motion).sub(new Vector3f(normal).mul(motion.dot(normal))).normalize();
		Vector3f z = new Vector3f(x).cross(normal).normalize();
		Quaternionf hit = new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, normal).setColumn(2, z));
		Quaternionf rest = basis(ClockHandShape.v(-s * 0.30, 0.84, -0.45), ClockHandShape.v(-s * 0.75, 0, -1));
		Quaternionf rotation = new Quaternionf(rest).slerp(hit, k);
		float length = ClockHandShape.length(second ? ClockHandShape.Kind.SECOND : ClockHandShape.Kind.MINUTE), scale = 0.68F;
		Vector3f edge = ClockHandShape.v(s * (1.35 - 2.70 * u), 0.85 - 1.70 * u, -1.5);
		// Puts the point at 78 percent of the scaled hand length on edge, which moves diagonally
		// across the view as u goes from 0 to 1.
		Vector3f position = new Vector3f(edge).sub(rotation.transform(ClockHandShape.v(0, length * 0.78 * scale, 0)))
			.lerp(ClockHandShape.v(s * 0.82, -0.62, -0.8), 1 - k);
		return new Matrix4f().translate(position).rotate(rotation).scale(scale);
	}

	public static FixerRig.Arm leg(Frame f, boolean off) {
		float side = off ? 1 : -1, rest = f.stage < 0 ? 0 : bodyWeight(f.progress);
		float stab = f.stage == 1 ? -side : side;
		if (f.stage == 2) stab = side * 0.35F;
		// Dividing drop by the root scale turns it back into model units, keeping the ankle at
		// ground height while the body sinks; rotating by -hip cancels the hip twist.
		Vector3f ankle = ClockHandShape.v(side * (2.5 + 1.1 * rest), 23.9 - f.drop / 0.05859375, stab * (0.8 + 3.0 * rest));
		new Quaternionf().rotationY(-f.hip).transform(ankle);
		return FixerRig.solve(ClockHandShape.v(side * 2, 12, 0), ankle, ClockHandShape.v(0, 0.1, -1), 6, 6);
	}

	public static Matrix4f hour(Vector3f tip, Vector3f direction, float attack, boolean attacking) {
		Vector3f dir = new Vector3f(direction);
		if (dir.lengthSquared() < 0.0001) dir.set(0, 0, 1);
		dir.normalize();
		Vector3f side = new Vector3f(dir.z, 0, -dir.x);
		if (side.lengthSquared() < 0.001) side.set(1, 0, 0);
		side.normalize();
		// The origin sits 0.85 hand lengths back from tip with Y along dir and scale 0.85, so
		// model point (0, length, 0) lands on tip.
		return new Matrix4f().translate(new Vector3f(tip).fma(-ClockHandShape.length(ClockHandShape.Kind.HOUR) * 0.85F, dir)).rotate(basis(dir, side)).scale(0.85F);
	}

	private ClockHandMotion() {
	}

	/**
	 * One sample: the FixerRig frame plus the body angles, drop, stage and clamped progress that
	 * root, chest, weapon and leg read.
	 */
	public record Frame(FixerRig.Frame rig, float yaw, float lean, float drop, float hip, int stage, float progress) {
	}
}

/*
 * Computes procedural, stateless poses for a sword-and-throwing-star character from an action code
 * and a normalized time t, where 0 to 2 are strike variants, 3 to 8 are the named constants, and
 * negative means idle. main, throwing and cameraStrike give the right-hand tool pose (position
 * plus rotation), track gives the left hand, and scabbard and star place the props. rig clamps
 * each wrist into reach of its shoulder, links both hands when holding two-handed, and solves
 * two-bone arms with FixerRig.solve. sample wraps a third-person rig with torso and leg angles,
 * camera returns the first-person rig, and aimThrow re-aims an existing pose.
 */
package net.mcreator.akashiclibrary.client.assassin;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class AssassinMotion {
	public static final int DRAW = 3, THROW = 4, BURST = 5, SHEATHE = 6;
	public static final int CLIMB = 7, CEILING = 8;

	/**
	 * Smoothstep over a clamped input. Callers pass (t - start) / length, so the weight stays 0
	 * before the window and 1 after it; e.g. 0.25 gives 0.15625 and 0.5 gives 0.5.
	 */
	public static float smooth(float x) {
		x = Math.max(0F, Math.min(1F, x));
		return x * x * (3F - 2F * x);
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	private static Vector3f vec(float x, float y, float z) {
		return new Vector3f(x, y, z);
	}

	public static boolean sheathed(int action) {
		// CEILING and any code above CLIMB also count as sheathed.
		return action < 0 || action == THROW || action >= CLIMB;
	}

	public static boolean bladeVisible(int action, boolean offhand) {
		return !offhand && !sheathed(action);
	}

	public static FixerRig.Tool back(boolean left) {
		// The left flag is ignored, so both sides get the same back pose.
		return new FixerRig.Tool(vec(-4.8F, -2.6F, 4.8F), new Quaternionf().rotationZ(-0.58F));
	}

	private static FixerRig.Tool blend(FixerRig.Tool a, FixerRig.Tool b, float t) {
		// Works on copies, so neither input tool is changed.
		return new FixerRig.Tool(new Vector3f(a.position()).lerp(b.position(), t), new Quaternionf(a.rotation()).slerp(b.rotation(), t));
	}

	/**
	 * Builds an orthonormal frame: y is the normalized up, x is hint with its y component removed,
	 * and z = x × y. If hint is nearly parallel to up (length² < 1e-4), world X minus its y
	 * projection is used instead. grip is stored without copying, so callers pass fresh vectors.
	 */
	private static FixerRig.Tool tool(Vector3f grip, Vector3f up, Vector3f hint) {
		Vector3f y = new Vector3f(up).normalize();
		Vector3f x = new Vector3f(hint).sub(new Vector3f(y).mul(hint.dot(y)));
		if (x.lengthSquared() < 1.0E-4F)
			x.set(1, 0, 0).sub(new Vector3f(y).mul(y.x));
		x.normalize();
		Vector3f z = new Vector3f(x).cross(y).normalize();
		return new FixerRig.Tool(grip, new Quaternionf().setFromNormalized(new Matrix3f(x, y, z)));
	}

	private static FixerRig.Tool ready() {
		return tool(vec(-0.8F, 6.5F, -4.3F), vec(-0.2F, -0.72F, -0.66F), vec(1, 0.2F, 0));
	}

	private static FixerRig.Tool rest(boolean left) {
		return tool(vec(left ? 6F : -6F, 11F, -0.8F), vec(0, 1, 0), vec(1, 0, 0));
	}

	/**
	 * Action 1 mirrors x, and action 2 uses a flatter 3 to 6 height range. z dips by 2.6 at
	 * mid-swing, e.g. action 0 at t = 0.5 gives (0.15, 3.6, -5.1).
	 */
	private static Vector3f grip(int action, float t) {
		float side = action == 1 ? -1F : 1F;
		return vec(side * lerp(-3.2F, 3.5F, t), action == 2 ? lerp(3F, 6F, t) : lerp(-0.8F, 8F, t), -2.5F - 2.6F * (float) Math.sin(t * Math.PI));
	}

	private static Vector3f direction(int action, float t) {
		float side = action == 1 ? -1F : 1F;
		// The angle sweeps -1.78 to 1.78 rad, so at t = 0.5 the blade points straight along -z.
		float angle = lerp(-1.78F, 1.78F, t);
		float cut = (float) Math.sin(angle);
		return vec(side * cut, action == 2 ? cut * 0.18F : cut * 0.6F, -(float) Math.cos(angle)).normalize();
	}

	private static Vector3f tip(int action, float t) {
		// The blade tip is 18 units along the cut direction from the grip.
		return grip(action, t).add(direction(action, t).mul(18F));
	}

	private static FixerRig.Tool main(int action, float t) {
		t = Math.max(0F, Math.min(1F, t));
		FixerRig.Tool ready = ready();
		if (action == DRAW || action == SHEATHE)
			return sheathing(action == DRAW ? 1F - t : t);
		if (action == THROW)
			return throwing(t, false);
		if (action == BURST)
			return blend(tool(vec(-1F, -1F, -2F), vec(-0.3F, -0.85F, 0.4F), vec(1, 0, 0)), ready, smooth((t - 0.55F) / 0.45F));
		if (action >= CLIMB) {
			// One full sine cycle per action, so the hand bobs up and down once; CEILING holds it
			// lower.
			float kick = (float) Math.sin(t * Math.PI * 2);
			return tool(vec(-5F, action == CEILING ? -4F + kick * 2F : 2F + kick * 3F, -5F), vec(0, -1, 0), vec(-1, 0, 0));
		}
		if (action >= 0 && action <= 2) {
			// Strike power eases over t 0.12 to 0.40. The hint is the tip's velocity, taken as the
			// difference at power ±0.005, so the blade's x axis follows the cut; the pose blends
			// in from ready over the first 0.09 and back to ready over 0.68 to 1.
			float power = smooth((t - 0.12F) / 0.28F);
			float previous = Math.max(0F, power - 0.005F);
			float next = Math.min(1F, power + 0.005F);
			FixerRig.Tool strike = tool(grip(action, power), direction(action, power), tip(action, next).sub(tip(action, previous)));
			return blend(blend(ready, strike, smooth(t / 0.09F)), ready, smooth((t - 0.68F) / 0.32F));
		}
		return ready;
	}

	/**
	 * Third person divides the target by 15/16 so it matches the first-person hand after scaling.
	 * lift rises over t 0.14 to 1/3, follow-through then adds (0.6, 0.7, -0.5) over 0.18, and from
	 * 0.58 the hand eases to rest. First person overrides the rest position.
	 */
	private static FixerRig.Tool throwing(float t, boolean fp) {
		float scale = fp ? 1F : 15F / 16F;
		Vector3f target = fp ? vec(-5.6F, 6.4F, -8F)
				: vec(-5.6F / scale, (1.501F * scale - 1.62F + 0.4F) * 16F / scale, -8F / scale);
		Vector3f start = fp ? vec(-4.6F, 6.3F, -7.5F) : vec(-6.8F, 4.8F, -5F);
		float lift = smooth((t - 0.14F) / 0.19333334F);
		Vector3f actual = start.lerp(target, lift);
		if (t > 1F / 3F) {
			float followThrough = smooth((t - 1F / 3F) / 0.18F);
			actual.lerp(new Vector3f(target).add(0.6F, 0.7F, -0.5F), followThrough);
		}
		Quaternionf orientation = tool(vec(0, 0, 0), vec(0, 0, -1), vec(-1, 0, 0)).rotation().rotateY(0.3F).rotateZ(lerp(-0.35F, 0, lift));
		FixerRig.Tool thrown = new FixerRig.Tool(actual, orientation);
		FixerRig.Tool closed = rest(false);
		if (fp)
			closed = new FixerRig.Tool(vec(-9F, 14F, -3F), closed.rotation());
		return blend(thrown, closed, smooth((t - 0.58F) / 0.42F));
	}

	public static boolean holdingStar(int action, float t) {
		// The star shows from 0.02 until lift completes at 1/3, when the follow-through begins.
		return action == THROW && t >= 0.02F && t < 1F / 3F;
	}

	public static float starScale(float t) {
		// Grows from 0 at t = 0.02 to full size at 0.12.
		return smooth((t - 0.02F) / 0.10F);
	}

	public static FixerRig.Tool star(FixerRig.Frame frame, boolean fp) {
		// At t = 1/3 the grip weight is already 1, so this places the star fully seated.
		return star(frame, fp, 1F / 3F);
	}

	/**
	 * The offset is in the hand's local frame, rotated by the hand and then added to its position.
	 * Over t 0.02 to 0.22 it slides from (0, -0.08·16/scale, 2.08) to (0, 0.1·16/scale, 0).
	 */
	public static FixerRig.Tool star(FixerRig.Frame frame, boolean fp, float t) {
		float scale = fp ? 1F : 15F / 16F;
		FixerRig.Tool hand = frame.main();
		float grip = smooth((t - 0.02F) / 0.20F);
		Vector3f local = new Vector3f(0F, lerp(-0.08F, 0.1F, grip) * 16F / scale, 2.08F * (1F - grip));
		return new FixerRig.Tool(local.rotate(hand.rotation()).add(hand.position()), new Quaternionf(hand.rotation()));
	}

	/**
	 * A point 3.76·scale down the tool's local y axis, where the second hand holds the handle.
	 */
	private static Vector3f secondaryGrip(FixerRig.Tool tool, float scale) {
		return new Vector3f(0, -3.76F * scale, 0).rotate(tool.rotation()).add(tool.position());
	}

	/**
	 * First-person counterparts of grip, direction and tip, with a narrower ±1.30 rad sweep and a
	 * 12·1.14 = 13.68 blade.
	 */
	private static Vector3f cameraGrip(int action, float t) {
		float side = action == 1 ? -1F : 1F;
		float wind = (float) Math.sin(t * Math.PI);
		return vec(side * (lerp(-8F, 8F, t) - 3F * wind), action == 2 ? 5F : lerp(2F, 10F, t) - 2F * wind, -1.8F - 4.2F * wind);
	}

	private static Vector3f cameraBlade(int action, float t) {
		float side = action == 1 ? -1F : 1F;
		float angle = lerp(-1.30F, 1.30F, t);
		float sin = (float) Math.sin(angle);
		float cos = (float) Math.cos(angle);
		return vec(side * (sin + 0.35F * cos), action == 2 ? -0.25F * cos : 0.55F * sin - 0.44F * cos, -1.1F * cos).normalize();
	}

	private static Vector3f cameraTip(int action, float t) {
		return cameraGrip(action, t).add(cameraBlade(action, t).mul(12F * 1.14F));
	}

	/**
	 * Takes the strike frame at mid-swing and finds the point 12.16 along (-0.023, 0.86, 0) in
	 * that frame. It returns that point's negated x and y, so adding the result to the grip puts
	 * it at x = y = 0 at power 0.5.
	 */
	private static Vector3f cameraOffset(int action) {
		Vector3f apex = new Vector3f(-0.023F, 0.86F, 0).mul(12.16F);
		FixerRig.Tool tool = tool(cameraGrip(action, 0.5F), cameraBlade(action, 0.5F), cameraTip(action, 0.505F).sub(cameraTip(action, 0.495F)));
		apex.rotate(tool.rotation()).add(tool.position());
		return vec(-apex.x, -apex.y, 0);
	}

	/**
	 * Three phases: ready to strike up to t 0.4, then a move to a hidden pose at height 17 that
	 * keeps the strike's rotation until 0.62, then reset, finished by 0.9. reset takes x = 5 only
	 * for action 0.
	 */
	private static FixerRig.Tool cameraStrike(int action, float t) {
		float power = smooth((t - 0.12F) / 0.28F);
		float previous = Math.max(0F, power - 0.005F);
		float next = Math.min(1F, power + 0.005F);
		FixerRig.Tool strike = tool(cameraGrip(action, power).add(cameraOffset(action)), cameraBlade(action, power), cameraTip(action, next).sub(cameraTip(action, previous)));
		float side = action == 1 ? -1F : 1F;
		FixerRig.Tool ready = tool(vec(-5F * side, 17F, 1F), vec(0, 1, 0.2F), vec(1, 0, 0));
		if (t <= 0.4F)
			return blend(ready, strike, smooth(t / 0.09F));
		FixerRig.Tool hidden = new FixerRig.Tool(vec(5F * side, 17F, -1F), strike.rotation());
		if (t < 0.62F)
			return blend(strike, hidden, smooth((t - 0.4F) / 0.22F));
		FixerRig.Tool reset = tool(vec(action == 0 ? 5F : -5F, 17F, 1F), vec(0, 1, 0.2F), vec(1, 0, 0));
		return blend(hidden, reset, smooth((t - 0.62F) / 0.28F));
	}

	private static FixerRig.Tool insertionStart() {
		return new FixerRig.Tool(vec(-9.5F, -4.5F, 5.2F), new Quaternionf().rotationZ(-1.10F));
	}

	/**
	 * Keyframes at the marks; the first mark not below t picks the segment, eased locally. E.g. t
	 * = 0.425 falls in 0.35 to 0.50 at local 0.5, halfway between the third and fourth poses.
	 * Beyond 0.91 the back pose is returned.
	 */
	private static FixerRig.Tool sheathing(float t) {
		FixerRig.Tool[] tools = { ready(), tool(vec(-8F, 1F, -4.8F), vec(-0.5F, -0.86F, -0.05F), vec(1,0,0)),
				tool(vec(-10F, -3F, 2F), vec(-0.35F, -0.90F, 0.24F), vec(1,0,0)),
				tool(vec(-9.8F, -4F, 5.2F), vec(-0.10F, -0.30F, 0.95F), vec(1,0,0)),
				insertionStart(), back(false) };
		float[] marks = { 0F, 0.16F, 0.35F, 0.50F, 0.62F, 0.91F };
		for (int index = 1; index < marks.length; index++)
			if (t <= marks[index])
				return blend(tools[index - 1], tools[index], smooth((t - marks[index - 1]) / (marks[index] - marks[index - 1])));
		return tools[tools.length - 1];
	}

	/**
	 * DRAW runs sheathing time backwards. The scabbard leaves the back over 0.35 to 0.62, then
	 * follows the insertion path, kept at 0.62 or later. It is pushed out along the blade-tip
	 * vector by 16·(1 - mouth), so the offset shrinks to zero at 0.91.
	 */
	public static FixerRig.Tool scabbard(int action, float t) {
		if (action != SHEATHE && action != DRAW)
			return back(false);
		t = action == DRAW ? 1F - t : t;
		float mouth = smooth((t - 0.62F) / 0.29F);
		FixerRig.Tool placed = sheathing(Math.max(0.62F, t));
		Vector3f offset = AssassinShape.bladeTip().sub(0F, 0.145F, 0F).mul(16F * (1F - mouth)).rotate(placed.rotation());
		placed = new FixerRig.Tool(new Vector3f(placed.position()).add(offset), new Quaternionf(placed.rotation()));
		if (t < 0.62F)
			return blend(back(false), placed, smooth((t - 0.35F) / 0.27F));
		return placed;
	}

	private static FixerRig.Tool sayaGrip(float t) {
		// The hand sits 2.56 up the scabbard's local y axis, always sampled as SHEATHE.
		FixerRig.Tool scabbard = scabbard(SHEATHE, t);
		return new FixerRig.Tool(vec(0, 2.56F, 0).rotate(scabbard.rotation()).add(scabbard.position()), new Quaternionf(scabbard.rotation()));
	}

	private static boolean holding(int action, float t) {
		// The DRAW and SHEATHE cases both mean sheathing time below 0.12.
		return (action >= 0 && action <= 2) || action == BURST || (action == DRAW && t > 0.88F) || (action == SHEATHE && t < 0.12F);
	}

	public static FixerRig.Tool track(int action, float t, boolean left) {
		FixerRig.Tool right = main(action, t);
		if (!left)
			return right;
		if (action >= CLIMB) {
			// Phase is shifted by π so the arms alternate with the right hand's kick.
			float kick = (float) Math.sin(t * Math.PI * 2 + Math.PI);
			return tool(vec(5F, action == CEILING ? -4F + kick * 2F : 2F + kick * 3F, -5F), vec(0, -1, 0), vec(1, 0, 0));
		}
		if (action == THROW)
			return rest(true);
		FixerRig.Tool support = new FixerRig.Tool(secondaryGrip(right, 1F), new Quaternionf(right.rotation()));
		if (action != DRAW && action != SHEATHE)
			return support;
		// Over sheathing time 0.12 to 0.35 the left hand moves from the handle to the scabbard.
		// Above 0.80 it leaves the scabbard for rest, finishing at 0.98.
		float grip = action == DRAW ? 1F - t : t;
		if (grip > 0.80F)
			return blend(sayaGrip(0.80F), rest(true), smooth((grip - 0.80F) / 0.18F));
		return blend(support, sayaGrip(grip), smooth((grip - 0.12F) / 0.23F));
	}

	/**
	 * Moves value in place along its shoulder ray so its distance lies in [shortest, longest]; a
	 * point on the shoulder is pushed along +y. E.g. shoulder at the origin, value (0, 20, 0) and
	 * longest 9.45 give (0, 9.45, 0).
	 */
	private static void within(Vector3f value, Vector3f shoulder, float shortest, float longest) {
		Vector3f delta = new Vector3f(value).sub(shoulder);
		float distance = delta.length();
		if (distance < 1.0E-4F)
			delta.set(0, 1, 0);
		else
			delta.div(distance);
		value.set(shoulder).add(delta.mul(Math.max(shortest, Math.min(longest, distance))));
	}

	private static FixerRig.Frame rig(int action, float t, boolean fp) {
		boolean fpStrike = fp && action >= 0 && action <= 2;
		FixerRig.Tool right = action == THROW ? throwing(t, fp) : fpStrike ? cameraStrike(action, t) : track(action, t, false);
		FixerRig.Tool left = track(action, t, true);
		float scale = fp ? 0.76F : 1F;
		Vector3f rs = fp ? vec(-6F, 6F, 3F) : vec(-6F, 2F, 0);
		Vector3f ls = fp ? vec(6F, 6F, 3F) : vec(6F, 2F, 0);
		float upper = fp ? 7F : 4F;
		float lower = fp ? 9F : 6F;
		// Kept 0.55 short of full length so the arm never locks straight. shortest is the
		// law-of-cosines distance with the angle set to FixerRig.MAX_BEND; third person gives
		// longest 9.45.
		float longest = upper + lower - 0.55F;
		float shortest = (float) Math.sqrt(upper * upper + lower * lower + 2F * upper * lower * Math.cos(FixerRig.MAX_BEND));
		Vector3f mainWrist = new Vector3f(right.position());
		Vector3f offWrist = new Vector3f(left.position());
		if (fp) {
			// Throw and first-person strikes already use first-person curves, so only other poses
			// are remapped.
			if (action != THROW && !fpStrike)
				mainWrist.set(mainWrist.x * 1.2F, mainWrist.y * 0.65F + 1F, mainWrist.z * 1.1F - 8F);
			offWrist.set(offWrist.x * 1.2F, offWrist.y * 0.65F + 1F, offWrist.z * 1.1F - 8F);
		}
		float released = (action == SHEATHE || action == DRAW) ? (action == DRAW ? 1F - t : t) : 0F;
		// After sheathing time 0.91 the main wrist eases to rest, and the returned main tool keeps
		// the unclamped tool position.
		boolean putAway = (action == SHEATHE || action == DRAW) && released > 0.91F;
		if (putAway)
			mainWrist.lerp(rest(false).position(), smooth((released - 0.91F) / 0.09F));
		boolean both = holding(action, t);
		if (both) {
			Vector3f span = new Vector3f(0, -3.76F * scale, 0).rotate(right.rotation());
			// Alternately clamps the main wrist to its own shoulder's range and to where the off
			// shoulder can reach it plus span. The repeats let it settle near both, then the off
			// wrist is placed exactly span away.
			for (int repeat = 0; repeat < 100; repeat++) {
				within(mainWrist, rs, shortest, longest);
				within(mainWrist, new Vector3f(ls).sub(span), shortest, longest);
			}
			offWrist.set(mainWrist).add(span);
		} else {
			within(mainWrist, rs, shortest, longest);
			within(offWrist, ls, shortest, longest);
		}
		// Pole hints are mirrored in x for the two sides.
		FixerRig.Arm mainArm = FixerRig.solve(rs, mainWrist, vec(-1, 0.65F, -0.65F), upper, lower);
		FixerRig.Arm offArm = FixerRig.solve(ls, offWrist, vec(1, 0.65F, -0.65F), upper, lower);
		return new FixerRig.Frame(new FixerRig.Tool(putAway ? right.position() : mainArm.wrist(), right.rotation()), new FixerRig.Tool(offArm.wrist(), left.rotation()), mainArm, offArm, both);
	}

	public static FixerChoreography.Pose sample(int action, float time) {
		FixerChoreography.Pose pose = new FixerChoreography.Pose();
		pose.rig = rig(action, time, false);
		pose.main = FixerChoreography.euler(pose.rig.right().upper());
		pose.support = FixerChoreography.euler(pose.rig.left().upper());
		pose.elbow = pose.rig.right().bend();
		pose.offElbow = pose.rig.left().bend();
		// The strike envelope is 0 at both ends and 1 at t = 0.5. Torso yaw swings from -turn to
		// +turn as power eases, e.g. action 0 at t = 0.5 gives 0.68, and the hips follow at half
		// that.
		float attack = action >= 0 && action <= 2 ? (float) Math.sin(Math.PI * time) : 0;
		float turn = action == 1 ? -0.68F : 0.68F;
		pose.torso = new Vec3f(0.12F * attack, turn * (smooth((time - 0.12F) / 0.28F) * 2F - 1F) * attack, 0.05F * attack);
		pose.hipYawOverride = (float) pose.torso.getY() * 0.50F;
		pose.lead = new Vec3f(-0.35F * attack, 0, -0.05F * attack);
		pose.rear = new Vec3f(0.22F * attack, 0, 0.05F * attack);
		pose.knee = 0.38F * attack;
		pose.backKnee = 0.20F * attack;
		pose.shift = Vec3f.ZERO;
		// BURST replaces torso and legs with a fixed lean and a tuck that peaks mid-action.
		if (action == BURST) {
			float tuck = (float) Math.sin(time * Math.PI);
			pose.torso = new Vec3f(0.25F, 0, -0.12F);
			pose.lead = new Vec3f(-0.7F * tuck, 0, -0.08F);
			pose.rear = new Vec3f(0.38F * tuck, 0, 0.08F);
			pose.knee = 0.75F * tuck;
			pose.backKnee = 0.45F * tuck;
		}
		// Climbing zeroes the torso and swings the legs in opposite phase.
		if (action >= CLIMB) {
			float swing = (float) Math.sin(time * Math.PI * 2);
			pose.torso = Vec3f.ZERO;
			pose.lead = new Vec3f(-0.65F - swing * 0.20F, 0, -0.12F);
			pose.rear = new Vec3f(-0.65F + swing * 0.20F, 0, 0.12F);
			pose.knee = 0.90F + swing * 0.20F;
			pose.backKnee = 0.90F - swing * 0.20F;
		}
		return pose;
	}

	public static FixerRig.Frame camera(int action, float time) {
		return rig(action, time, true);
	}

	/**
	 * pose is changed in place and returned. The hand is rotated about an eye point by yaw then
	 * pitch in radians, and the right arm is re-solved from its shoulder with the third-person
	 * lengths. The aim is composed ahead of the hand rotation, and two-handed linking is dropped.
	 */
	public static FixerChoreography.Pose aimThrow(FixerChoreography.Pose pose, float pitch, float yaw) {
		Quaternionf aim = new Quaternionf().rotationYXZ(yaw * (float) Math.PI / 180F, pitch * (float) Math.PI / 180F, 0);
		Vector3f eye = vec(0, -3.6319988F, 0), handAnchor = new Vector3f(pose.rig.main().position()).sub(eye).rotate(aim).add(eye);
		FixerRig.Arm arm = FixerRig.solve(pose.rig.right().shoulder(), handAnchor, vec(-1, 0.65F, -0.65F), 4F, 6F);
		FixerRig.Tool aimed = new FixerRig.Tool(arm.wrist(), new Quaternionf(aim).mul(pose.rig.main().rotation()));
		pose.rig = new FixerRig.Frame(aimed, pose.rig.off(), arm, pose.rig.left(), false);
		pose.main = FixerChoreography.euler(arm.upper());
		pose.elbow = arm.bend();
		return pose;
	}

	private AssassinMotion() {
	}
}

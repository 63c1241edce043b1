/*
 * Builds procedural two-handed greatsword attacks as Control records, one for each of four stages,
 * from a normalized stage time t. control() is the entry point: each stage starts from the
 * previous stage's end pose or a given entry pose, runs its own path, and past t = 1 recovers
 * toward rest. The spin stage draws on two cached orientation tables, and the finisher stage is a
 * vault that pins the hand and then moves the body along Hermite curves. pose() turns a Control
 * into a FixerChoreography.Pose by solving both arms in rig(), and camera() builds a first-person
 * frame from the Control's View. modelRoot(), worldHand() and worldTip() place the result in
 * entity-local space, and the vault and travel code use these to measure body movement.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerPose;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerSkinning;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Pure fixer-compatible greatsword poses; no Minecraft entities or render context appear here. */
public final class JuggernautMotion {
	/**
	 * Stage ids run from 0 to COUNT - 1; control() returns rest() for any stage outside that
	 * range.
	 */
	public static final int COUNT = 4;
	public static final int SPIN = 0;
	public static final int FINISHER = 3;

	/**
	 * Upper and lower arm lengths that rig() passes to FixerRig.solve for the camera arms; the
	 * body arms use 4 and 6.
	 */
	public static final float CAMERA_UPPER = 6f, CAMERA_LOWER = 8f;
	/**
	 * GRIP is the distance between the two hands along the blade axis. RECOVERY is the time after
	 * t = 1 that control() spends blending back to rest, so t = 1.15 gives a raw blend weight of
	 * 0.5.
	 */
	public static final float CAMERA_SCALE = 0.7f, GRIP = 3.6f, RECOVERY = 0.3f;

	private static float clamp(float x) {
		return Math.max(0f, Math.min(1f, x));
	}

	/**
	 * Clamped smoothstep, 3x² − 2x³. For example, x = 0.25 gives 0.15625 and x = 0.5 gives 0.5.
	 */
	public static float smooth(float x) {
		x = clamp(x);
		return x * x * (3f - 2f * x);
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	/**
	 * Turns from a toward b by the shortest wrapped difference, which atan2(sin, cos) keeps within
	 * [−π, π]. With a = 0 and b = 6 the difference is about −0.283, so the angle moves backward
	 * instead of nearly a full turn forward, and the result is not wrapped afterward.
	 */
	private static float angle(float a, float b, float t) {
		return a + (float) Math.atan2(Math.sin(b - a), Math.cos(b - a)) * t;
	}

	/**
	 * hand is a target point in the same space that modelRoot() outputs; pinOffset() moves the
	 * body so that the main hand reaches it, scaled by weight.
	 */
	public record Pin(Vector3f hand, float weight) {
	}

	/**
	 * First-person hand position, blade rotation and an extra shift; camera() applies the shift
	 * only when it is non-zero.
	 */
	public record View(Vector3f hand, Quaternionf blade, Vector3f offset) {
		public View(Vector3f hand, Quaternionf blade) {
			this(hand, blade, new Vector3f());
		}
	}

	/**
	 * Units follow rawRoot(): side, lift and step are in pixels and become blocks through
	 * ×0.9375/16. blade maps +Y onto the blade axis. The shorter constructors default pin and view
	 * to null and roll and overhead to 0.
	 */
	public record Control(Vector3f hand, Quaternionf blade, Vector3f torso, float hips, float low, float step,
			float side, float lift, float flip, Pin pin, float roll, View view, float overhead) {
		public Control(Vector3f hand, Quaternionf blade, Vector3f torso, float hips, float low, float step, float side,
				float lift, float flip, Pin pin, float roll, View view) {
			this(hand, blade, torso, hips, low, step, side, lift, flip, pin, roll, view, 0f);
		}

		public Control(Vector3f hand, Quaternionf blade, Vector3f torso, float hips, float low, float step, float side,
				float lift, float flip, Pin pin, float roll) {
			this(hand, blade, torso, hips, low, step, side, lift, flip, pin, roll, null);
		}

		public Control(Vector3f hand, Quaternionf blade, Vector3f torso, float hips, float low, float step, float side,
				float lift, float flip) {
			this(hand, blade, torso, hips, low, step, side, lift, flip, null, 0f);
		}

		public Control(Vector3f hand, Quaternionf blade, Vector3f torso, float hips, float low, float step, float side,
				float lift, float flip, Pin pin) {
			this(hand, blade, torso, hips, low, step, side, lift, flip, pin, 0f);
		}
	}

	private static Quaternionf torso(Vector3f v) {
		return FixerChoreography.quaternion(new Vec3f(v.x, v.y, v.z));
	}

	/**
	 * Only the spin stage turns the blade direction with the body's yaw and gives the hips a fixed
	 * offset from the torso.
	 */
	public static boolean turning(int stage) {
		return stage == SPIN;
	}

	public static float cutEnd(int stage) {
		// 0.78 is the point where sweep() reaches 1 for the ordinary stages.
		return stage == SPIN ? 0.55f : 0.78f;
	}

	/**
	 * Maps stage time to strike progress: held at 0 until t = 0.24, eased in to 0.5 at t = 0.5,
	 * then eased out to 1 at t = 0.78. For example, t = 0.37 gives 0.125 and t = 0.64 gives 0.875.
	 */
	private static float sweep(float t) {
		if (t <= 0.5f) {
			float v = clamp((t - 0.24f) / 0.26f);
			return 0.5f * v * v;
		}
		float v = clamp((t - 0.5f) / 0.28f);
		return 0.5f + 0.5f * (1f - (1f - v) * (1f - v));
	}

	/**
	 * Torso Euler angles for each stage. During the spin the yaw winds from 2.35 to 2π over the
	 * first half with easing, then drifts on to 6.6.
	 */
	private static Vector3f body(int stage, float u) {
		return switch (stage) {
			case SPIN -> new Vector3f(lerp(-0.12f, 0.58f, u),
					u < 0.5f ? lerp(2.35f, 6.28f, smooth(u * 2f)) : lerp(6.28f, 6.6f, (u - 0.5f) * 2f),
					lerp(-0.14f, 0.10f, u));
			case 1 -> new Vector3f(0.20f, lerp(0.95f, -1.05f, u), lerp(-0.12f, 0.12f, u));
			case 2 -> new Vector3f(lerp(-0.20f, 0.52f, u), lerp(-0.65f, 0.32f, u), lerp(0.1f, -0.12f, u));
			default -> new Vector3f(lerp(-0.3f, 0.68f, u), lerp(0.1f, -0.12f, u), 0f);
		};
	}

	/**
	 * Unit blade axis for a stage at progress u. Stage 1 is a near-horizontal arc whose heading
	 * angle runs from −1.95 to 1.85 rad.
	 */
	private static Vector3f direction(int stage, float u) {
		if (stage == 1) {
			float a = lerp(-1.95f, 1.85f, u);
			return new Vector3f((float) Math.sin(a), 0.06f, -(float) Math.cos(a)).normalize();
		}
		// Other stages pitch from −0.35 to π/2 by the midpoint, then on to 1.9 for stage 2 or 2.1
		// otherwise.
		float pitch = u < 0.5f ? lerp(-0.35f, 1.57f, u * 2f) : lerp(1.57f, stage == 2 ? 1.9f : 2.1f, (u - 0.5f) * 2f);
		Vector3f d = new Vector3f(lerp(-0.38f, 0.20f, u), -(float) Math.cos(pitch), -(float) Math.sin(pitch))
				.normalize();
		if (turning(stage)) {
			new Quaternionf().rotationY(body(stage, u).y).transform(d);
		}
		return d;
	}

	/**
	 * Builds an orthonormal frame: y is the blade axis, x is the direction of blade motion from a
	 * central difference of ±0.003, and z is x × y. Clamping c keeps both samples inside [0.001,
	 * 0.999].
	 */
	private static Quaternionf edge(int stage, float u) {
		Vector3f y = direction(stage, u);
		float c = Math.max(0.004f, Math.min(0.996f, u));
		Vector3f x = direction(stage, c + 0.003f).sub(direction(stage, c - 0.003f));
		// Removes the part of the tangent that lies along the blade, then rebuilds x from y × z so
		// the three columns form a proper rotation.
		x.sub(new Vector3f(y).mul(x.dot(y))).normalize();
		Vector3f z = new Vector3f(x).cross(y).normalize();
		x = y.cross(z, new Vector3f()).normalize();
		return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z));
	}

	public static Control rest() {
		return new Control(new Vector3f(-1.3f, 3f, -6.2f),
				new Quaternionf().rotationTo(new Vector3f(0, 1, 0), new Vector3f(-0.38f, -0.9f, -0.12f).normalize()),
				new Vector3f(0.06f, 0, 0), 0f, 0.12f, 0f, 0f, 0f, 0f);
	}

	/**
	 * Stage 1 holds the hand height at 5.2, while the other stages raise it toward 7.4. Step eases
	 * toward 10, 9 or 6 pixels. Hips follow the body yaw with a fixed 0.24 lag during the spin, or
	 * at 65% of the yaw otherwise.
	 */
	private static Control strike(int stage, float u) {
		Vector3f b = body(stage, u);
		float y = stage == 1 ? 5.2f : lerp(stage == 3 ? .5f : -2.8f, 7.4f, u);
		float low = lerp(0.1f, stage == 3 ? 1.15f : 0.7f, u);
		float step = (stage == SPIN ? 10 : stage == FINISHER ? 9 : 6) * smooth(u);
		float lift = 0f;
		return new Control(new Vector3f(lerp(-1.6f, -0.6f, u), y, -6.4f), edge(stage, u), b,
				b.y - (turning(stage) ? 0.24f : b.y * 0.35f), low, step, 0f, lift, 0f);
	}

	/**
	 * Smooths u once, then interpolates each field; angle fields take the shortest arc. view()
	 * fills in a View when either side has none, so the result always carries a non-null view, and
	 * later view() calls return it instead of deriving one from hand and torso.
	 */
	public static Control blend(Control a, Control b, float u) {
		u = smooth(u);
		return new Control(new Vector3f(a.hand).lerp(b.hand, u), new Quaternionf(a.blade).slerp(b.blade, u),
				new Vector3f(lerp(a.torso.x, b.torso.x, u), angle(a.torso.y, b.torso.y, u),
						lerp(a.torso.z, b.torso.z, u)),
				angle(a.hips, b.hips, u), lerp(a.low, b.low, u), lerp(a.step, b.step, u), lerp(a.side, b.side, u),
				lerp(a.lift, b.lift, u), angle(a.flip, b.flip, u), blendPin(a.pin, b.pin, u), angle(a.roll, b.roll, u),
				blendView(view(a), view(b), u), lerp(a.overhead, b.overhead, u));
	}

	public static Control control(int stage, float t) {
		return control(stage, t, null);
	}

	/**
	 * Order matters: recovery past t = 1 is handled first, then the start pose is chosen, then the
	 * stage's own path runs. entry overrides the default chain, which otherwise recurses at most
	 * stage times through the previous stages' end poses.
	 */
	public static Control control(int stage, float t, Control entry) {
		if (stage < 0 || stage >= COUNT)
			return rest();
		if (t > 1f) {
			Control end = control(stage, 1f, entry);
			// Keeps the end pose's step and side so the body does not slide back while it
			// recovers.
			return blend(end, restAt(end.step, end.side), (t - 1f) / RECOVERY);
		}
		Control start = entry != null ? entry : stage == SPIN ? rest() : control(stage - 1, 1f);
		if (stage == SPIN)
			return spinSlam(t, start);
		// For the first 0.24 the pose blends from start into the strike's opening pose; after that
		// it follows sweep().
		Control active = t < 0.24f ? blend(start, strike(stage, 0f), t / 0.24f) : strike(stage, sweep(t));
		if (stage == 2 && t >= 0.78f)
			return strike(2, 1f);
		// The finisher throws away the active pose computed above and uses the vault. Before t =
		// 0.44 its view blends from the start view toward the windup view.
		if (stage == FINISHER) {
			active = vault(t, start);
			if (t < 0.44f)
				active = withView(active, blendView(view(start), view(strike(FINISHER, 0f)), smooth(t / 0.44f)));
		}
		// The last 18% blends into rest at the current step and side; t = 0.91 is a raw weight of
		// 0.5.
		if (stage == FINISHER && t > 0.82f)
			return blend(active, restAt(active.step, active.side), (t - 0.82f) / 0.18f);
		return active;
	}

	/**
	 * When t ≤ 0 the start pose is returned as it is. The first 0.07 blends into the spin so the
	 * switch has no jump.
	 */
	private static Control spinSlam(float t, Control start) {
		if (t <= 0f)
			return start;
		Control c = spinShape(t);
		Control active = new Control(c.hand, spinEdge(t), c.torso, c.hips, c.low, c.step, c.side, c.lift, c.flip, null,
				c.roll, spinView(t));
		return t < 0.07f ? blend(start, active, t / 0.07f) : active;
	}

	private static Control spinShape(float t) {
		float settle = smooth((t - .34f) / .16f), pitch = spinPitch(t), roll = spinRoll(t);
		// The body leaves the ground from t = 0.06 to 0.50. The lift peaks at 34 pixels when
		// airborne is 0.5, that is at t = 0.28.
		float airborne = clamp((t - .06f) / .44f), lift = 34f * (float) Math.sin(Math.PI * airborne);
		Control cut = strike(2, 1f);
		Vector3f chest = new Vector3f(lerp(.04f, .64f, settle), 0, lerp(0f, -.14f, settle));
		float swing = smooth((t - .12f) / .3f);
		Quaternionf blade = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), spinDirection(t));
		Vector3f hand = new Vector3f(lerp(2.8f, -1f, swing), lerp(2.8f, -3.8f, swing), -7.5f)
				.lerp(new Vector3f(-1.2f, 4.5f, -9f), settle);
		return new Control(hand, blade, chest, 0f, lerp(.12f, cut.low, settle),
				37.54667f * smooth((t - .04f) / .46f), 0f, lift, pitch, null, roll);
	}

	/**
	 * Pitches the body to π/2 between t = 0.07 and 0.16, then back to 0 between t = 0.42 and 0.50.
	 */
	private static float spinPitch(float t) {
		return (float) (Math.PI / 2) * smooth((t - .07f) / .09f) * (1f - smooth((t - .42f) / .08f));
	}

	/**
	 * Blends two views. When the blade goes from level or raised (y > −0.2) to pointing down (y <
	 * −0.5), the axis follows a quadratic Bezier through (−1.4, 1.3, −1), so the blade passes up
	 * and over instead of through the body.
	 */
	private static View blendView(View a, View b, float u) {
		Vector3f from = a.blade.transform(new Vector3f(0, 1, 0)), to = b.blade.transform(new Vector3f(0, 1, 0));
		Vector3f direction = new Vector3f(from).lerp(to, u);
		if (from.y > -.2f && to.y < -.5f) {
			float v = 1f - u;
			direction.set(from).mul(v * v).add(new Vector3f(-1.4f, 1.3f, -1f).mul(2f * v * u))
					.add(new Vector3f(to).mul(u * u));
		}
		// Opposite directions can cancel out near the midpoint; pushing along −z by sin(πu) keeps
		// the axis well defined.
		if (direction.lengthSquared() < .01f)
			direction.add(0f, 0f, -(float) Math.sin(Math.PI * u));
		direction.normalize();
		Quaternionf rotation = new Quaternionf(a.blade).slerp(b.blade, u);
		// Turns the slerped rotation so that its +Y lines up with the chosen path direction while
		// it keeps the twist from the slerp.
		rotation = new Quaternionf().rotationTo(rotation.transform(new Vector3f(0, 1, 0)), direction).mul(rotation);
		return new View(new Vector3f(a.hand).lerp(b.hand, u), rotation, new Vector3f(a.offset).lerp(b.offset, u));
	}

	private static Control withView(Control c, View v) {
		return new Control(c.hand, c.blade, c.torso, c.hips, c.low, c.step, c.side, c.lift, c.flip, c.pin, c.roll, v,
				c.overhead);
	}

	/**
	 * Looks up the table over t in [0, 0.5] with 250 steps. For example, t = 0.3 gives index 150
	 * with no fraction; capping i at 249 keeps i + 1 within the 251 entries, and any t past 0.5
	 * uses the last entry.
	 */
	private static View spinView(float t) {
		View shape = spinViewShape(t);
		float index = clamp(t / 0.5f) * 250f;
		int i = Math.min(249, (int) index);
		Quaternionf q = new Quaternionf(ViewEdges.VALUES[i]).slerp(ViewEdges.VALUES[i + 1], index - i);
		// The table supplies only the twist; the blade axis is turned back onto the shape's
		// direction.
		q = new Quaternionf()
				.rotationTo(q.transform(new Vector3f(0, 1, 0)),
						shape.blade.transform(new Vector3f(0, 1, 0)))
				.mul(q);
		return new View(shape.hand, q);
	}

	/**
	 * Hand and blade axis follow quadratic Beziers as u runs from 0 to 1 between t = 0.28 and
	 * 0.50, so before 0.28 the first control point is held.
	 */
	private static View spinViewShape(float t) {
		float u = smooth((t - .28f) / .22f), v = 1f - u;
		Vector3f hand = new Vector3f(6.8f, 5f, -7.4f).mul(v * v)
				.add(new Vector3f(5f, -3f, -10f).mul(2f * v * u)).add(new Vector3f(-1f, 6.2f, -11.8f).mul(u * u));
		Vector3f direction = new Vector3f(.85f, -.5f, .1f).normalize().mul(v * v)
				.add(new Vector3f(.3f, -1.35f, -.35f).mul(2f * v * u))
				.add(new Vector3f(-.1f, .34f, -.94f).normalize().mul(u * u)).normalize();
		return new View(hand, new Quaternionf().rotationTo(new Vector3f(0, 1, 0), direction));
	}

	/**
	 * Solves the camera rig for the shaped view and returns the point 26.544 along the blade from
	 * the solved tool position.
	 */
	private static Vector3f viewTip(float t) {
		View v = spinViewShape(t);
		FixerRig.Tool tool = rig(cameraHand(v.hand), new Quaternionf(v.blade), true, 0f).main();
		return tool.rotation().transform(new Vector3f(0, 26.543999f, 0)).add(tool.position());
	}

	/**
	 * A nested holder class, so the table is built once, when spinView() first reads it.
	 */
	private static final class ViewEdges {
		static final Quaternionf[] VALUES = create();

		private static Quaternionf[] create() {
			Quaternionf[] values = new Quaternionf[251];
			for (int i = 0; i < values.length; i++) {
				// Sampling is clamped to [0.281, 0.499] so the ±0.0005 difference stays where the
				// Bezier is moving and the tangent is non-zero.
				float t = i * .002f, sample = Math.max(.281f, Math.min(.499f, t));
				Vector3f y = spinViewShape(t).blade.transform(new Vector3f(0, 1, 0));
				Vector3f x = viewTip(sample + .0005f).sub(viewTip(sample - .0005f));
				x.sub(new Vector3f(y).mul(x.dot(y))).normalize();
				Vector3f z = new Vector3f(x).cross(y).normalize();
				x = y.cross(z, new Vector3f()).normalize();
				Quaternionf q = new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x)
						.setColumn(1, y).setColumn(2, z));
				if (i > 0) {
					// The frame flipped half a turn about the blade axis is just as valid. The
					// candidate closer to the previous entry (|dot| also ignores the q/−q sign) is
					// kept so slerp between entries never jumps.
					Quaternionf other = new Quaternionf(q).rotateY((float) Math.PI);
					if (Math.abs(other.dot(values[i - 1])) > Math.abs(q.dot(values[i - 1])))
						q = other;
				}
				values[i] = q;
			}
			return values;
		}
	}

	private static float spinRoll(float t) {
		return (float) (Math.PI * 2) * smooth((t - .18f) / .24f);
	}

	private static Vector3f spinDirection(float t) {
		float cut = smooth((t - .12f) / .38f), angle = lerp(.24f, 1f, cut);
		Vector3f local = new Vector3f((float) Math.cos(angle), -(float) Math.sin(angle),
				lerp(-.2f, -.14f, cut)).normalize();
		float pitch = (float) (Math.PI / 2) * smooth((t - .07f) / .09f);
		float bladeTurn = 4f * smooth((t - .18f) / .32f);
		return new Quaternionf().rotationX(pitch).rotateY(-bladeTurn).transform(local);
	}

	/**
	 * Same lookup as spinView(): the table gives the twist, and spinDirection() gives the exact
	 * axis.
	 */
	private static Quaternionf spinEdge(float t) {
		float index = clamp(t / 0.5f) * 250f;
		int i = Math.min(249, (int) index);
		Quaternionf q = new Quaternionf(SpinEdges.VALUES[i]).slerp(SpinEdges.VALUES[i + 1], index - i);
		return new Quaternionf().rotationTo(q.transform(new Vector3f(0, 1, 0)), spinDirection(t)).mul(q);
	}

	private static final class SpinEdges {
		static final Quaternionf[] VALUES = create();

		private static Quaternionf[] create() {
			Quaternionf[] values = new Quaternionf[251];
			for (int i = 0; i < values.length; i++) {
				Quaternionf q = spinEdgeAt(i * .002f);
				if (i > 0) {
					Quaternionf other = new Quaternionf(q).rotateY((float) Math.PI);
					if (Math.abs(other.dot(values[i - 1])) > Math.abs(q.dot(values[i - 1])))
						q = other;
				}
				values[i] = q;
			}
			return values;
		}
	}

	/**
	 * The tangent comes from how the world tip moves in spinShape(). The sample is clamped to
	 * [0.075, 0.499], where the body is pitching or airborne.
	 */
	private static Quaternionf spinEdgeAt(float t) {
		float sample = Math.max(.075f, Math.min(.499f, t));
		Vector3f y = spinDirection(t);
		Vector3f x = worldTip(spinShape(sample + .0005f)).sub(worldTip(spinShape(sample - .0005f)));
		// Negates y and z, matching the negative y and z scale that rawRoot() applies.
		x.mul(1f, -1f, -1f);
		x.sub(new Vector3f(y).mul(x.dot(y))).normalize();
		Vector3f z = new Vector3f(x).cross(y).normalize();
		x = y.cross(z, new Vector3f()).normalize();
		return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z));
	}

	private static Control restAt(float step, float side) {
		Control r = rest();
		return new Control(r.hand, r.blade, r.torso, r.hips, r.low, step, side, 0f, 0f);
	}

	/**
	 * A missing pin counts as weight 0 at the other pin's point, and a weight of 0 or less gives
	 * null. For example, a at weight 1, b null and u = 0.75 give weight 0.25 at a's hand.
	 */
	private static Pin blendPin(Pin a, Pin b, float u) {
		if (a == null && b == null)
			return null;
		Vector3f at = a == null ? new Vector3f(b.hand)
				: b == null ? new Vector3f(a.hand)
						: new Vector3f(a.hand).lerp(b.hand, u);
		float weight = lerp(a == null ? 0 : a.weight, b == null ? 0 : b.weight, u);
		return weight <= 0 ? null : new Pin(at, weight);
	}

	/**
	 * Before t = 0.44 the blade stays planted and rotates 0.6 rad about X, then carries part of
	 * the body flip, then slerps into the windup blade between 0.22 and 0.44. After that the
	 * finisher strike runs. While the pin is released between 0.22 and 0.28, the hand is held so
	 * the blade tip stays where start had it.
	 */
	private static Control vaultArc(float t, Control start) {
		float turn = smooth(t / 0.44f), release = smooth((t - 0.22f) / 0.06f);
		Control active;
		if (t < 0.44f) {
			Control windup = strike(FINISHER, 0f);
			active = blend(start, windup, t / 0.44f);
			float draw = smooth((t - .22f) / .22f);
			Quaternionf plantedBlade = new Quaternionf().rotationX(.6f * smooth(t / .22f)).mul(start.blade);
			// Half the flip still needed to reach a full turn; for example, start.flip = 0 gives
			// π.
			float remaining = ((float) Math.PI * 2f - start.flip) * .5f;
			float carried = remaining * clamp((turn - .5f) * 2f);
			Quaternionf blade = new Quaternionf().rotationX(carried).mul(plantedBlade);
			Quaternionf carriedEnd = new Quaternionf().rotationX(remaining + .6f).mul(start.blade);
			Quaternionf alignment = carriedEnd.invert().mul(windup.blade);
			blade.mul(new Quaternionf().slerp(alignment, draw));
			Vector3f hand = new Vector3f(start.hand).lerp(new Vector3f(-1.6f, -3.5f, -6.4f),
					smooth(t / .16f)).lerp(windup.hand, draw);
			float tuck = .7f * (float) Math.sin(Math.PI * clamp(t / .44f));
			active = new Control(hand, blade, active.torso, active.hips, active.low + tuck,
					active.step, active.side, active.lift, active.flip);
		} else {
			float u = t < .5f ? .5f * smooth((t - .44f) / .06f) : sweep(t);
			active = strike(FINISHER, u);
		}
		// Step eases to 26 pixels by t = 0.58. Lift peaks at 12 pixels near t = 0.285, and flip
		// turns to 2π by t = 0.44.
		float step = lerp(start.step, 26f, smooth(t / .58f));
		float lift = 12f * (float) Math.sin(Math.PI * clamp(t / .57f));
		Control free = new Control(active.hand, active.blade, active.torso, active.hips, active.low, step,
				active.side, lift, lerp(start.flip, (float) Math.PI * 2f, turn));
		if (release >= 1f)
			return free;
		Vector3f bladeVector = worldTip(free).sub(worldHand(free));
		// Placing the hand at the start tip minus the current blade vector puts the current
		// blade's tip on the planted point.
		Vector3f anchor = worldTip(start).sub(bladeVector);
		return new Control(free.hand, free.blade, free.torso, free.hips, free.low, free.step, free.side,
				free.lift, free.flip, new Pin(anchor, 1f - release));
	}

	/**
	 * Up to release the arc is used as it is. After that, the point 12 pixels above the model root
	 * follows cubic Hermite curves from takeoff to landing, and the result is fed back through
	 * step, side and lift.
	 */
	private static Control vault(float t, Control start) {
		float releaseTime = .22f, landing = .58f;
		Control active = vaultArc(t, start);
		if (t <= releaseTime)
			return active;

		Control departure = vaultArc(releaseTime, start);
		Vector3f takeoff = modelRoot(departure).transformPosition(new Vector3f(0, 12, 0));
		Vector3f prior = modelRoot(vaultArc(.218f, start))
				.transformPosition(new Vector3f(0, 12, 0));
		Control finish = vaultArc(landing, start);
		Vector3f arrival = modelRoot(finish).transformPosition(new Vector3f(0, 12, 0));
		// Landing is at least 0.55 past the start tip and 0.65 past takeoff in z.
		float finishZ = Math.max(worldTip(start).z + .55f, takeoff.z + .65f);
		float span = landing - releaseTime, u = clamp((t - releaseTime) / span), dz = finishZ - takeoff.z;
		// The takeoff velocity comes from a 0.002 finite difference, scaled by span to become a
		// derivative per unit u, and is capped to [0, 2.3·dz] so the curve does not overshoot.
		float speed = Math.max(0f, Math.min(2.3f * dz, (takeoff.z - prior.z) / .002f * span));
		float z = hermite(takeoff.z, finishZ, speed, 0f, u);
		float yVelocity = (takeoff.y - prior.y) / .002f * span;
		float y = hermite(takeoff.y, arrival.y, yVelocity, 0f, u)
				+ .72f * (float) Math.pow(Math.sin(Math.PI * u), 2);
		float x = hermite(takeoff.x, arrival.x, (takeoff.x - prior.x) / .002f * span, 0f, u);
		Control free = new Control(active.hand, active.blade, active.torso, active.hips, active.low,
				active.step, active.side, active.lift, active.flip);
		Vector3f current = modelRoot(free).transformPosition(new Vector3f(0, 12, 0));
		// From landing onward the vertical follows the arc's own height, so the hop is only added
		// while in the air.
		if (t >= landing)
			y = current.y;
		// Blocks to pixels, about 17.07; a z error of 0.1 adds about 1.71 to step.
		float pixels = 16f / .9375f;
		return new Control(active.hand, active.blade, active.torso, active.hips, active.low,
				active.step + (z - current.z) * pixels, active.side + (x - current.x) * pixels,
				active.lift + (y - current.y) * pixels, active.flip);
	}

	/**
	 * Cubic Hermite: u = 0 gives a and u = 1 gives b, with end tangents va and vb per unit u. With
	 * zero tangents, u = 0.5 gives (a + b) / 2.
	 */
	private static float hermite(float a, float b, float va, float vb, float u) {
		float u2 = u * u, u3 = u2 * u;
		return (2f * u3 - 3f * u2 + 1f) * a + (u3 - 2f * u2 + u) * va
				+ (-2f * u3 + 3f * u2) * b + (u3 - u2) * vb;
	}

	/**
	 * How far the entity should have moved forward. The spin eases to 2.2. The finisher uses the
	 * fraction of root z progress, gated to begin between t = 0.10 and 0.18, and all other stages
	 * give 0. Each call evaluates the vault several times.
	 */
	public static float travel(int stage, float t, Control entry) {
		t = clamp(t);
		if (stage == SPIN)
			return 2.2f * smooth((t - .04f) / .46f) * (t < .07f ? smooth(t / .07f) : 1f);
		if (stage != FINISHER)
			return 0f;
		Control start = entry != null ? entry : control(2, 1f);
		float from = modelRoot(start).transformPosition(new Vector3f(0, 12, 0)).z;
		Control end = control(stage, 1f, start);
		float to = modelRoot(end).transformPosition(new Vector3f(0, 12, 0)).z;
		float now = modelRoot(control(stage, t, start)).transformPosition(new Vector3f(0, 12, 0)).z;
		return Math.max(0f, to) * smoothTravel((now - from) / Math.max(.01f, to - from))
				* smooth((t - .10f) / .08f);
	}

	private static float smoothTravel(float u) {
		return clamp(u);
	}

	/**
	 * Takes distance in modelRoot() units out of step (converted to pixels) and out of the pin's
	 * z, so that moving the entity forward by the same amount leaves the pose where it was.
	 */
	public static Control rebase(Control c, float distance) {
		Pin pin = c.pin == null ? null
				: new Pin(new Vector3f(c.pin.hand).sub(0f, 0f, distance), c.pin.weight);
		return new Control(c.hand, c.blade, c.torso, c.hips, c.low, c.step - distance * 16f / .9375f,
				c.side, c.lift, c.flip, pin, c.roll, c.view, c.overhead);
	}

	/** Non-negative, capped step between two sampled travel distances; zero if either is not finite. */
	public static float movementDelta(float before, float after) {
		if (!Float.isFinite(before) || !Float.isFinite(after))
			return 0f;
		// For example, before = 1.0 and after = 1.2 give 0.2, while any backward sample gives 0.
		return Math.max(0f, Math.min(.65f, after - before));
	}

	/**
	 * Changes p in place so its distance from c lies in [minimum, reach]. The minimum is 5 for
	 * reaches over 10 (the camera's 13.6) and 3.7 otherwise, and a p on top of c is pushed along
	 * −z.
	 */
	private static void within(Vector3f p, Vector3f c, float reach) {
		Vector3f d = new Vector3f(p).sub(c);
		float length = d.length(), minimum = reach > 10 ? 5 : 3.7f;
		if (length < .001f)
			d.set(0, 0, -1);
		else
			d.div(length);
		if (length > reach || length < minimum)
			p.set(c).add(d.mul(Math.max(minimum, Math.min(reach, length))));
	}

	private static void front(Vector3f p) {
		front(p, 0f);
	}

	/**
	 * Caps p.z in front of the body. The limit is −6.8 for y ≤ −1 and −6 for y ≥ 3; with overhead
	 * 1 it relaxes toward −3.5 once y falls to −8, which is high up given the rig's negative y.
	 */
	private static void front(Vector3f p, float overhead) {
		float head = 1f - smooth((p.y + 1f) / 4f), above = smooth((-p.y - 6f) / 2f) * overhead;
		p.z = Math.min(p.z, lerp(-6f - .8f * head, -3.5f, above));
	}

	private static FixerRig.Frame rig(Vector3f hand, Quaternionf rotation, boolean camera, float brace) {
		return rig(hand, rotation, camera, brace, 0f);
	}

	/**
	 * Keep a two-handed vault grip biomechanically useful: lift, not merely move,
	 * the weapon once the blade rises past horizontal.
	 */
	public static Vector3f supportOffset(float overhead, boolean camera, Quaternionf rotation) {
		// For example, overhead 0 gives (0, −GRIP, 0), which puts the support hand 3.6 down the
		// handle.
		float palm = overhead * smooth((rotation.transform(new Vector3f(0, 1, 0)).y - .34f) / .25f);
		return new Vector3f(0, lerp(-GRIP, 11f, palm), -1.8f * palm).mul(camera ? CAMERA_SCALE : 1f);
	}

	/**
	 * Changes hand in place. The 120 passes alternate the reach limit for each shoulder and, for
	 * the body, the front cap on both hands, because meeting one constraint can break another. The
	 * support hand always stays at hand + offset.
	 */
	private static FixerRig.Frame rig(Vector3f hand, Quaternionf rotation, boolean camera, float brace, float overhead) {
		Vector3f rs = camera ? new Vector3f(-7, 12, -6)
				: new Vector3f(-6, 2 - 2 * brace, -2 - 1.15f * brace);
		Vector3f ls = camera ? new Vector3f(7, 12, -6)
				: new Vector3f(6, 2 - 2 * brace, -2 - 1.15f * brace);
		if (!camera) {
			// Overhead draws the shoulders inward and up so the raised grip can be reached.
			rs.add(overhead, -3f * overhead, 0);
			ls.add(-overhead, -3f * overhead, 0);
		}
		float upper = camera ? CAMERA_UPPER : 4f, lower = camera ? CAMERA_LOWER : 6f;
		float reach = camera ? 13.6f : 9.7f;
		Vector3f offset = rotation.transform(supportOffset(overhead, camera, rotation));
		for (int i = 0; i < 120; i++) {
			within(hand, rs, reach);
			within(hand, new Vector3f(ls).sub(offset), reach);
			if (!camera) {
				front(hand, overhead);
				Vector3f off = new Vector3f(hand).add(offset);
				front(off, overhead);
				hand.set(off).sub(offset);
			}
		}
		Vector3f off = new Vector3f(hand).add(offset);
		FixerRig.Arm a = FixerRig.solve(rs, hand, new Vector3f(-.5f, .1f, -3), upper, lower);
		FixerRig.Arm b = FixerRig.solve(ls, off, new Vector3f(.5f, .1f, -3), upper, lower);
		return new FixerRig.Frame(new FixerRig.Tool(a.wrist(), rotation),
				new FixerRig.Tool(b.wrist(), new Quaternionf(rotation)), a, b, true);
	}

	public static FixerChoreography.Pose sample(int stage, float t) {
		return pose(control(stage, t));
	}

	/**
	 * Pixels become blocks through ×0.9375/16 = 0.05859375; the scale also flips y and z into
	 * model space. Hips, flip and roll rotate the body about a point 0.707 above the base.
	 */
	private static Matrix4f rawRoot(Control c, FixerChoreography.Pose p) {
		return new Matrix4f()
				.translate(c.side * 0.9375f / 16f, 0.7f + (c.lift - FixerPose.supportDrop(p)) * .9375f / 16f,
						c.step * 0.9375f / 16f)
				.rotateY(-c.hips).rotateX(c.flip).rotateY(c.roll).translate(0, .7071876f, 0)
				.scale(0.05859375f, -0.05859375f, -0.05859375f);
	}

	private static Matrix4f chest(Matrix4f root, FixerChoreography.Pose p) {
		return new Matrix4f(root).translate(0, 12, 0).rotate(FixerSkinning.chest(p)).translate(0, -12, 0);
	}

	/**
	 * The weighted gap between the pin target and the chest-transformed main hand.
	 */
	private static Vector3f pinOffset(Control c, FixerChoreography.Pose p, Matrix4f root) {
		if (c.pin == null)
			return new Vector3f();
		Vector3f actual = chest(root, p).transformPosition(new Vector3f(p.rig.main().position()));
		return new Vector3f(c.pin.hand).sub(actual).mul(c.pin.weight);
	}

	public static Vector3f pinOffset(Control c) {
		FixerChoreography.Pose p = pose(c);
		return pinOffset(c, p, rawRoot(c, p));
	}

	/** Entity-local render transform for the procedural body. */
	public static Matrix4f modelRoot(Control c) {
		FixerChoreography.Pose p = pose(c);
		Matrix4f root = rawRoot(c, p);
		// translateLocal applies the pin shift in output space after all the rotations.
		return root.translateLocal(pinOffset(c, p, root));
	}

	/** Hand pivot in entity-local pixels, after torso and stage slide. */
	public static Vector3f worldHand(Control c) {
		FixerChoreography.Pose p = pose(c);
		return chest(modelRoot(c), p).transformPosition(new Vector3f(p.rig.main().position()));
	}

	/** Blade tip in the same local space as {@link #worldHand}. */
	public static Vector3f worldTip(Control c) {
		FixerChoreography.Pose p = pose(c);
		Vector3f tip = p.rig.main().rotation().transform(new Vector3f(0, 37.92f, 0))
				.add(p.rig.main().position());
		return chest(modelRoot(c), p).transformPosition(tip);
	}

	/**
	 * The same translation as rawRoot() plus the pin shift, with x negated for the right side and
	 * z negated. The left side cancels the x negation.
	 */
	public static Vec3f bodyPosition(Control c, boolean right) {
		FixerChoreography.Pose p = pose(c);
		Vector3f pin = pinOffset(c, p, rawRoot(c, p));
		float mirror = right ? 1 : -1;
		return new Vec3f(-(c.side * 0.9375f / 16f + pin.x) * mirror,
				(c.lift - FixerPose.supportDrop(p)) * .9375f / 16f + pin.y, -c.step * 0.9375f / 16f - pin.z);
	}

	public static Vec3f bodyRotation(Control c, boolean right) {
		// Yaw and roll are mirrored between sides, and flip is negated in both.
		float mirror = right ? 1 : -1;
		return FixerChoreography.euler(
				new Quaternionf().rotationY(-c.hips * mirror).rotateX(-c.flip).rotateY(c.roll * mirror));
	}

	/**
	 * Changes a Control into a Pose. The grip rotation cancels the torso and the body's flip and
	 * roll so the blade keeps the orientation given in c.blade.
	 */
	public static FixerChoreography.Pose pose(Control c) {
		FixerChoreography.Pose p = new FixerChoreography.Pose();
		p.torso = new Vec3f(c.torso.x, c.torso.y, c.torso.z);
		p.hipYawOverride = c.hips;
		Quaternionf inverse = torso(c.torso).invert();
		Quaternionf counter = new Quaternionf().rotationY(c.hips + c.roll).rotateX(-c.flip)
				.rotateY(-c.hips);
		Quaternionf gripRotation = new Quaternionf(inverse).mul(counter).mul(c.blade);
		Vector3f hand = new Vector3f(c.hand);
		// brace = smooth(2·sin(flip/2)) is 0 when upright and full from flip = π/3 to 2π − π/3. It
		// pulls the hand toward the middle between both grips and lowers the shoulders in rig().
		float brace = smooth((float) Math.sin(c.flip * .5f) * 2f);
		Vector3f span = gripRotation.transform(new Vector3f(0, -GRIP, 0));
		hand.x = lerp(hand.x, -span.x * .5f, brace);
		p.rig = rig(hand, gripRotation, false, brace, c.overhead);
		p.main = FixerChoreography.euler(p.rig.right().upper());
		p.support = FixerChoreography.euler(p.rig.left().upper());
		p.elbow = p.rig.right().bend();
		p.offElbow = p.rig.left().bend();
		// Stance and knee bend grow linearly with low.
		p.lead = new Vec3f(-.3f - .45f * c.low, 0, -.12f);
		p.rear = new Vec3f(.2f + .32f * c.low, 0, .13f);
		p.knee = .2f + .65f * c.low;
		p.backKnee = .15f + .4f * c.low;
		p.shift = new Vec3f(c.side, c.lift, c.step);
		return p;
	}

	public static FixerRig.Frame camera(int stage, float t) {
		return camera(control(stage, t));
	}

	public static float cameraWeaponScale(Control c) {
		// Grows from CAMERA_SCALE at overhead 0 to 1.18 at overhead 1.
		return lerp(CAMERA_SCALE, 1.18f, c.overhead);
	}

	private static Vector3f cameraHand(Vector3f hand) {
		return new Vector3f(hand).add(-3, 3.8f, -3);
	}

	public static FixerRig.Frame camera(Control c) {
		View v = view(c);
		// cameraHand() returns a shifted copy, so rig() does not change the view's hand.
		FixerRig.Frame frame = rig(cameraHand(v.hand), new Quaternionf(v.blade), true, 0f, c.overhead);
		// A zero offset skips rebuilding the frame. Otherwise every tool, wrist and shoulder is
		// shifted by the same vector.
		if (v.offset.lengthSquared() == 0f)
			return frame;
		return new FixerRig.Frame(
				new FixerRig.Tool(new Vector3f(frame.main().position()).add(v.offset), frame.main().rotation()),
				new FixerRig.Tool(new Vector3f(frame.off().position()).add(v.offset), frame.off().rotation()),
				offsetArm(frame.right(), v.offset), offsetArm(frame.left(), v.offset), frame.supportGrip());
	}

	private static FixerRig.Arm offsetArm(FixerRig.Arm arm, Vector3f offset) {
		return new FixerRig.Arm(arm.upper(), arm.bend(), new Vector3f(arm.wrist()).add(offset),
				new Vector3f(arm.shoulder()).add(offset));
	}

	/**
	 * Without an explicit view, the hand is turned about the chest pivot 12 pixels up, x is scaled
	 * by 0.8 and clamped to ±7, depth is fixed at −12.8, and the blade is tilted by −0.1 rad.
	 */
	private static View view(Control c) {
		if (c.view != null)
			return c.view;
		Vector3f world = torso(c.torso).transform(new Vector3f(c.hand).sub(0, 12f, 0))
				.add(0, 12f, 0);
		Vector3f hand = new Vector3f(Math.max(-7f, Math.min(7f, world.x * .8f)),
				4.8f + (c.hand.y - 5f) * .65f, -12.8f);
		return new View(hand, new Quaternionf().rotationX(-.1f).mul(c.blade));
	}

	public static Vector3f point(int stage, float t, boolean camera, float distance) {
		return point(control(stage, t), camera, distance);
	}

	/**
	 * Point distance along the blade, with the tool position divided by 16. The body path also
	 * turns it with the chest rotation about a pivot at 0.75, which is 12/16. The JOML calls
	 * change v in place, which is why v is returned.
	 */
	public static Vector3f point(Control c, boolean camera, float distance) {
		FixerChoreography.Pose p = pose(c);
		FixerRig.Tool tool = camera ? camera(c).main() : p.rig.main();
		Vector3f v = tool.rotation().transform(new Vector3f(0, distance * (camera ? CAMERA_SCALE : 1f), 0))
				.add(new Vector3f(tool.position()).div(16f));
		if (!camera)
			FixerSkinning.chest(p).transform(v.sub(0, 0.75f, 0)).add(0, .75f, 0);
		return v;
	}

	private JuggernautMotion() {
	}
}

/*
 * Computes the pose of the charged slam over a 20-tick timeline: chest lean and crouch, pickaxe
 * pitch and grip height, both arms, the legs and a first-person camera matrix. KEYS values are
 * interpolated through FixerMotionCurve. sample turns them into a MinerPickaxeMotion.Frame by
 * placing both hands along the handle, keeping them within arm reach and solving the arms with
 * FixerRig. The enter factor scales the body offsets and the end-of-move relaxation. impact reuses
 * sample at tick 8 to find the ground point under the pickaxe tip.
 */
package net.mcreator.akashiclibrary.client.miner;

import java.util.function.ToDoubleFunction;

import net.mcreator.akashiclibrary.client.fixer.FixerMotionCurve;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MinerChargedSlamMotion {
	private MinerChargedSlamMotion() {
	}

	/**
	 * One keyframe: the tick, the weapon pitch in degrees, the grip height and depth, and the body
	 * drop, lean and shoulder shrug.
	 */
	private record Key(float t, float pitch, float y, float z, float drop, float lean, float shrug) {
	}

	private static final Key[] KEYS = {new Key(0, 20, .92f, .58f, .24f, .46f, 0),
			new Key(3, -75, 1.86f, .12f, .02f, .08f, 3.8f), new Key(5, -105, 1.94f, -.06f, 0, .03f, 3.5f),
			new Key(7, 25, 1.22f, .9f, .14f, .42f, 1), new Key(8, 67, .85f, 1.11f, .34f, .9f, 0),
			new Key(10, 85, .68f, 1.15f, .43f, 1.1f, 0), new Key(14, 85, .68f, 1.15f, .43f, 1.1f, 0),
			new Key(20, 85, .68f, 1.15f, 0, 0, 0)};

	/**
	 * Clamped smoothstep, going from 0 at x <= 0 to 1 at x >= 1 with zero slope at both ends.
	 */
	public static float smooth(float x) {
		x = Math.max(0, Math.min(1, x));
		return x * x * (3 - 2 * x);
	}

	/**
	 * Rebuilds the time and value arrays on every call for the chosen field.
	 */
	private static float curve(float t, ToDoubleFunction<Key> v) {
		float[] ts = new float[KEYS.length], vs = new float[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			ts[i] = KEYS[i].t;
			vs[i] = (float) v.applyAsDouble(KEYS[i]);
		}
		return FixerMotionCurve.at(t, ts, vs);
	}

	private static Quaternionf rotation(float deg) {
		double a = Math.toRadians(deg);
		Vector3f y = MinerPickaxeMesh.v(0, Math.cos(a), Math.sin(a)),
				x = MinerPickaxeMesh.v(0, -Math.sin(a), Math.cos(a));
		// The third column is x cross y, which keeps the basis a proper rotation for the given
		// pitch.
		return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2,
				new Vector3f(x).cross(y)));
	}

	private static void reach(Vector3f hand, Vector3f shoulder) {
		Vector3f d = new Vector3f(hand).sub(shoulder);
		float n = d.length();
		if (n < .001)
			d.set(0, 1, 0);
		else
			d.div(n);
		// Moves the hand along the shoulder-to-hand line so its distance stays between MIN_REACH +
		// 0.03 and 9.9. When the two points coincide it uses +y instead.
		hand.set(shoulder).fma(Math.max(FixerRig.MIN_REACH + .03f, Math.min(9.9f, n)), d);
	}

	public static MinerPickaxeMotion.Frame sample(float tick, float charge, float enter) {
		// Ticks are clamped to [0, 20]. s converts the 0.22 grip spacing into rig units, and the
		// weapon matrix scales by 1/s to match.
		float t = Math.max(0, Math.min(20, tick)), s = 0.05859375f;
		float drop = curve(t, Key::drop) * enter, lean = curve(t, Key::lean) * enter,
				shrug = curve(t, Key::shrug) * enter;
		var template = new MinerPickaxeMotion.Frame(null, null, null, 0, 0, lean, 0, 0, drop, shrug, 0, 0, t / 20);
		Matrix4f chest = MinerPickaxeMotion.chest(template);
		// q is the key pitch expressed relative to the chest's rotation, so the weapon keeps its
		// world pitch whatever the chest does.
		Quaternionf q = chest.getUnnormalizedRotation(new Quaternionf()).normalize().invert()
				.mul(rotation(curve(t, Key::pitch))).normalize();
		Vector3f midpoint = new Matrix4f(chest).invert()
				.transformPosition(MinerPickaxeMesh.v(0, curve(t, Key::y), curve(t, Key::z))),
				offset = q.transform(MinerPickaxeMesh.v(0, .22f / s, 0)),
				right = new Vector3f(midpoint).fma(-.5f, offset),
				rs = MinerPickaxeMesh.v(-6, 2 - shrug, 0), ls = MinerPickaxeMesh.v(6, 2 - shrug, 0);
		// alternately pull both hands within their shoulders' reach while keeping the grip spacing
		for (int i = 0; i < 200; i++) {
			reach(right, rs);
			Vector3f left = new Vector3f(right).add(offset);
			reach(left, ls);
			right.set(left).sub(offset);
			// Pins the right hand's x to the grip midpoint, so the iteration only adjusts y and z.
			right.x = midpoint.x - offset.x * .5f;
		}
		Vector3f left = new Vector3f(right).add(offset);
		FixerRig.Arm ra = FixerRig.solve(rs, right, MinerPickaxeMesh.v(-1, .35, -.45)),
				la = FixerRig.solve(ls, left, MinerPickaxeMesh.v(1, .35, -.45));
		// Arms stay fully posed until tick 15, then ease toward rest by tick 20.
		float open = enter * (1 - smooth((t - 15) / 5));
		ra = relax(ra, open);
		la = relax(la, open);
		var rig = new FixerRig.Frame(new FixerRig.Tool(right, q), new FixerRig.Tool(left, new Quaternionf(q)), ra, la,
				true);
		Matrix4f weapon = new Matrix4f(chest).translate(right).rotate(q)
				.scale(1 / s).translate(0, .11f, 0);
		return new MinerPickaxeMotion.Frame(rig, weapon, camera(t), 0, 0, lean, 0, 0, drop, shrug, -lean * .7f, 0,
				t / 20);
	}

	private static FixerRig.Arm relax(FixerRig.Arm a, float amount) {
		// amount 0 gives an identity rotation and no bend, so the hand lies 10 units (4 + 6)
		// straight along local +y from the shoulder.
		Quaternionf q = new Quaternionf().slerp(a.upper(), amount);
		float b = a.bend() * amount;
		Vector3f hand = q.transform(MinerPickaxeMesh.v(0, 4, 0)).add(a.shoulder())
				.add(new Quaternionf(q).rotateX(-b).transform(MinerPickaxeMesh.v(0, 6, 0)));
		return new FixerRig.Arm(q, b, hand, new Vector3f(a.shoulder()));
	}

	public static FixerRig.Arm leg(MinerPickaxeMotion.Frame f, boolean left, float enter) {
		// a scales the stance from enter down to 0 between ticks 15 and 20. The left foot steps
		// 0.48*a forward and the right foot 0.35*a back.
		float a = enter * (1 - smooth((f.time() * 20 - 15) / 5));
		Vector3f foot = MinerPickaxeMesh.v((left ? 1 : -1) * (.117 + .06 * a), .003, left ? .48 * a : -.35 * a);
		// Converts the world foot target into the root's local space before solving from the hip.
		Vector3f local = new Matrix4f(MinerPickaxeMotion.root(f)).invert().transformPosition(foot);
		return FixerRig.solve(MinerPickaxeMesh.v(left ? 2 : -2, 12, 0), local, MinerPickaxeMesh.v(0, .15, -1), 6, 6);
	}

	public static Matrix4f camera(float t) {
		// Uses the same pitch keys as KEYS, so the camera view matches the weapon's pitch.
		float p = FixerMotionCurve.pairs(t, 0, 20, 3, -75, 5, -105, 7, 25, 8, 67, 10, 85, 20, 85);
		Quaternionf q = new Quaternionf().rotationY((float) Math.PI).mul(rotation(p)).rotateY(.55f);
		Vector3f tip = q.transform(new Vector3f(MinerPickaxeMesh.TIP).mul(.66f));
		float py = FixerMotionCurve.pairs(t, 0, -.85f, 3, 1.2f, 5, 1.8f, 7, .55f, 8, -.7f, 10, -1.28f, 20, -1.28f);
		// Translates so the scaled tip lands at x 0, height py and depth -2.5.
		return new Matrix4f().translate(-tip.x, py - tip.y, -2.5f - tip.z).rotate(q).scale(.66f);
	}

	public static float weaponAlpha(float t, float enter) {
		// Fades the weapon out between ticks 13 and 15.
		return enter * (1 - smooth((t - 13) / 2));
	}

	public static Vector3f impact() {
		// Tick 8 is the pitch-67 key where the slam lands. The tip's x and z are kept and its
		// height is fixed at 0.04.
		Vector3f p = sample(8, 1, 1).weapon().transformPosition(new Vector3f(MinerPickaxeMesh.TIP));
		return MinerPickaxeMesh.v(p.x, .04, p.z);
	}
}

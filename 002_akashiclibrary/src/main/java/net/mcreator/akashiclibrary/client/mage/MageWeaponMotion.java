/*
 * Computes procedural poses for a two-handed weapon rig, in first-person (fp) and third-person
 * views. sample takes a weapon kind, a block flag, attack progress and a combo index. From these
 * it builds both arms, a blade chord direction, and torso and leg rotations, and packs them into a
 * Frame. weapon turns a Frame into the model matrix for the held item. effects replays sample at
 * slightly earlier attack times to build a swing trail. Only kind 3 animates across the attack;
 * the other kinds use fixed poses.
 */
package net.mcreator.akashiclibrary.client.mage;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MageWeaponMotion {
	/**
	 * phase is the attack progress, or -1 when the knees and the trail should stay idle.
	 */
	public record Frame(FixerRig.Frame rig, Quaternionf body, Quaternionf lead, Quaternionf rear,
			float phase, int combo) {
		/**
		 * Knee bend peaks at phase 0.5: 0.65 for combo 2 and 0.38 for the other combos; any
		 * negative phase gives 0.
		 */
		public float knee() {
			return phase < 0 ? 0 : (combo == 2 ? 0.65F : 0.38F)
					* (float) Math.sin(Math.PI * phase);
		}

		public float backKnee() {
			return knee() * 0.2F;
		}

		// Deepest corner of the bent lower leg, measured from the hip pivot.
		private float sole(Quaternionf pose, float kneeAngle) {
			Vector3f hip = pose.transform(v(0, 6, 0));
			Quaternionf lower = new Quaternionf(pose).rotateX(kneeAngle);
			// Starting at 0 keeps the result from going negative. With an unrotated pose and no
			// bend, each corner lands at 6 + 6 = 12.
			float lowest = 0;
			for (int x : new int[] { -2, 2 })
				for (int z : new int[] { -2, 2})
					lowest = Math.max(lowest, lower.transform(v(x, 6, z)).add(hip).y);
			return lowest;
		}

		// Vertical root offset so the deepest foot stays on the ground.
		public float drop() {
			// A straight leg's sole sits at 12, so straight legs give a drop of 0. The factor
			// 0.9375/16 = 0.05859375 matches the third-person scale in root.
			return (12 - Math.max(
					sole(lead, knee()), sole(rear, backKnee()))) * 0.9375F / 16;
		}
	}

	// Rotates the arm's wrist and shoulder about the torso pivot at y=12.
	private static FixerRig.Arm turn(FixerRig.Arm a, Quaternionf q) {
		// The torso rotation is pre-multiplied onto the upper arm, and the wrist and shoulder are
		// copied before they move, so the input arm is left unchanged; bend is relative to the
		// upper arm, so it is kept.
		return new FixerRig.Arm(new Quaternionf(q).mul(a.upper()), a.bend(),
				q.transform(new Vector3f(a.wrist()).sub(0, 12, 0)).add(0, 12, 0),
				q.transform(new Vector3f(a.shoulder()).sub(0, 12, 0)).add(0, 12, 0));
	}

	private static Vector3f v(double x, double y, double z) {
		return new Vector3f(
				(float) x, (float) y, (float) z);
	}

	/**
	 * Forward kinematics: the upper segment (7 in first person, 4 otherwise) runs along the upper
	 * rotation's +Y, then the forearm (10 or 6) along that rotation bent by -bend about X.
	 * Example: shoulder (6,2,0), no rotation or bend, third person gives wrist (6,12,0).
	 */
	private static FixerRig.Arm arm(Vector3f s, Quaternionf u, float bend, boolean fp) {
		float uL = fp ? 7 : 4;
		float lL = fp ? 10 : 6;
		Vector3f w = new Vector3f(s).add(u.transform(v(0, uL, 0)));
		w.add(new Quaternionf(u).rotateX(-bend).transform(v(0, lL, 0)));
		return new FixerRig.Arm(new Quaternionf(u), bend, w, new Vector3f(s));
	}

	/**
	 * The shoulder is placed 17 units back along aim, which is the straight first-person arm
	 * (7+10), so arm rebuilds a wrist exactly on the given point. aim is normalized in place.
	 */
	private static FixerRig.Arm viewArm(Vector3f wrist, Vector3f aim) {
		aim.normalize();
		return arm(new Vector3f(wrist).sub(new Vector3f(aim).mul(17)),
				new Quaternionf().rotationTo(v(0, 1, 0), aim), 0, true);
	}

	/**
	 * Interpolates shoulder, upper rotation and bend, then rebuilds the wrist through arm so it
	 * stays on the blended limb instead of being lerped on its own.
	 */
	private static FixerRig.Arm blend(FixerRig.Arm a, FixerRig.Arm b, float w, boolean fp) {
		return arm(new Vector3f(a.shoulder()).lerp(b.shoulder(), w),
				new Quaternionf(a.upper()).slerp(b.upper(), w), a.bend() + (b.bend() - a.bend()) * w, fp);
	}

	/**
	 * Steps back from the wrist along the same forearm direction arm uses, by 0.7 in first person
	 * or 0.9 otherwise.
	 */
	public static Vector3f palm(FixerRig.Arm a, boolean fp) {
		return new Vector3f(a.wrist()).sub(new Quaternionf(a.upper()).rotateX(-a.bend())
				.transform(v(0, fp ? .7 : .9, 0)));
	}

	/**
	 * For kind 3 this is the centre of the rapier grip box in MageWeaponShape; weapon translates
	 * by its negation so that point sits on the palm.
	 */
	public static Vector3f gripPoint(int kind, boolean fp) {
		return kind == 3 ? v(0, -.04, 0) : v(0, fp ? -.045 : -.06, -.21);
	}

	/**
	 * Builds a frame whose Y axis is the chord and whose X axis is -X with the chord component
	 * removed (Gram-Schmidt), then adds a quarter turn about Y. The chord must not be parallel to
	 * X, or the X axis would come from a zero-length vector.
	 */
	private static Quaternionf rapierGrip(Vector3f chordDir) {
		Vector3f y = new Vector3f(chordDir).normalize();
		Vector3f ref = v(-1, 0, 0);
		Vector3f x = ref.sub(new Vector3f(y).mul(-y.x)).normalize();
		return new Quaternionf().setFromNormalized(new Matrix3f(x, y, new Vector3f(x).cross(y))).rotateY(1.5707964F);
	}

	public static Frame sample(int kind, boolean block, float attack, boolean fp) {
		return sample(kind, block, attack, fp, 0);
	}

	public static Frame sample(int kind, boolean block, float attack, boolean fp, int combo) {
		// Wraps any combo into 0..2; for example, -1 becomes 2.
		combo = Math.floorMod(combo, 3);
		// s rises by smoothstep to 1 at attack 0.46 and falls back to 0 at attack 1. For example,
		// attack 0.23 gives 0.5.
		float s = attack < 0 ? 0 : attack <= .46F ? smooth(attack / .46F) : 1 - smooth((attack - .46F) / .54F);
		Quaternionf t = new Quaternionf(), L = new Quaternionf(), R = new Quaternionf();
		FixerRig.Arm r = fp ? viewArm(v(-5.6, 5.9, -11.8), v(.22, -.4, -.89))
				: arm(v(-6, 2, 0), new Quaternionf().rotationX(-.18F), .25F, false);
		FixerRig.Arm l = fp ? viewArm(v(7, 7.5, -15), v(-.3, -.55, -.78))
				: arm(v(6, 2, 0), new Quaternionf(), 0, false);
		Vector3f d = fp ? v(.04, -.86, -.51) : v(0, -.78, -.63);
		if (kind == 3) {
			if (block) {
				r = fp ? viewArm(v(-5, 5, -14), v(.25, -.35, -.9))
						: FixerRig.solve(v(-6, 2, 0), v(-4, 6, -7), v(-1, .5, .1));
				d = v(.78, -.58, -.22);
			} else if (s > 0) {
				float weight = (float) Math.sin(Math.PI * attack);
				Vector3f p0 = fp ? combo == 0 ? v(-2, 3, -14) : combo == 1 ? v(1, 2.5, -15) : v(-1, 2, -16)
						: combo == 0 ? v(-3, 4, -8) : combo == 1 ? v(-1, 3, -8) : v(-2, 4, -9);
				// sweep runs from 0 to 1 between attack 0.18 and 0.68. Combo 1 has its own
				// strength, which fades in by 0.2 and out from 0.72.
				float sweep = smooth((attack - .18F) / .5F);
				float strength = combo == 1 ? smooth(attack / .2F) * (1 - smooth((attack - .72F) / .28F)) : s;
				if (combo == 1)
					p0 = fp ? v(-7 + 13 * sweep, 2 + 2 * sweep, -15) : v(-8 + 13 * sweep, 4 + 2 * sweep, -7);
				FixerRig.Arm action = fp ? viewArm(p0, v(.22, -.86, -.46))
						: FixerRig.solve(v(-6, 2, 0), p0, v(-1, .5, .1));
				r = blend(r, action, strength, fp);
				if (!fp) {
					l = blend(l, arm(v(6, 2, 0), new Quaternionf().rotationX(.3F).rotateZ(-.18F), .2F, false), weight, false);
					float spin = combo == 2 ? -.65F : combo == 1 ? .2F - .4F * sweep : -.16F;
					t.rotationY(spin * weight).rotateX((combo == 2 ? .22F : .06F) * weight);
					L.rotationX((combo == 2 ? -.48F : -.3F) * weight).rotateZ(-.05F * weight);
					R.rotationX((combo == 2 ? .24F : .04F) * weight);
					// Arms are turned after blending so they follow the torso twist.
					r = turn(r, t);
					l = turn(l, t);
				}
				// Point the blade from the palm toward a far target ahead; the second combo sweeps sideways.
				Vector3f aim = new Vector3f(fp ? v(0, 0, -45) : v(0, 3, -45)).sub(palm(r, fp)).normalize();
				if (combo == 1)
					aim = v(-.75 + 1.5 * sweep,
							-.25 + .4 * sweep,
							-.7).normalize();
				d.lerp(aim, strength);
			}
		} else {
			// Other kinds ignore attack progress: any attack >= 0 uses one fixed pose, and block
			// wins over it.
			if (!fp) {
				r = arm(v(-6, 2, 0), new Quaternionf(), 0, false);
				l = arm(v(6, 2, 0), new Quaternionf().rotationX(-.4F).rotateZ(-.025F), .45F, false);
			}
			if (block)
				r = fp ? viewArm(v(-8, 5, -15), v(.62, -.15, -.77))
						: arm(v(-6, 2, 0), new Quaternionf().rotationX(-1).rotateZ(.07F), .1F, false);
			else if (attack >= 0)
				r = fp ? viewArm(v(-5.5, 4.5, -14), v(.22, -.86, -.46))
						: FixerRig.solve(v(-6, 2, 0), v(-4, 5, -8), v(-1, .5, .1));
		}
		FixerRig.Tool main = new FixerRig.Tool(palm(r, fp), rapierGrip(d));
		FixerRig.Tool off = new FixerRig.Tool(palm(l, fp), new Quaternionf().rotationX(2.9415927F).rotateY(-.05F));
		// phase is -1 unless kind 3 is swinging without blocking, which zeroes the knees and
		// empties effects.
		return new Frame(new FixerRig.Frame(main, off, r, l, false), t, L, R, kind == 3 && !block ? attack : -1, combo);
	}

	/**
	 * Clamped smoothstep 3x²−2x³; for example, 0.25 gives 0.15625.
	 */
	private static float smooth(float x) {
		x = Math.max(0, Math.min(1, x));
		return x * x * (3 - 2 * x);
	}

	public static Matrix4f root(boolean fp) {
		return fp ? new Matrix4f().scale(-.0625F, -.0625F, .0625F) : new Matrix4f().translate(0, 1.4071876F, 0)
				.scale(.05859375F, -.05859375F, -.05859375F);
	}

	/**
	 * Kind 3 uses the main tool and the other kinds use the off tool. In third person the Y
	 * translation (m31) is lowered by drop so the item follows the crouched body. The ×16 undoes
	 * root's 1/16, except for kind 3 in first person, which is shrunk to 0.76.
	 */
	public static Matrix4f weapon(Frame f, int kind, boolean fp) {
		FixerRig.Tool tool = kind == 3 ? f.rig.main() : f.rig.off();
		Matrix4f m = root(fp);
		if (!fp)
			m.m31(m.m31() - f.drop());
		return m.translate(tool.position()).rotate(tool.rotation())
				.scale(16
						* (fp ? kind == 3 ? .76F : 1 : 1))
				.translate(gripPoint(kind, fp).negate());

	}

	/**
	 * Ten slices cover the last 0.16 of attack; for example, at phase 0.5 the slice starts run
	 * from 0.34 to 0.484 and the last slice ends at 0.5.
	 */
	public static List<ReaperScytheShape.Face> effects(Frame f, boolean fp) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		float s = f.phase;
		if (s < .12F || s > .8F)
			return out;
		for (int i = 0; i < 10; i++) {
			float a = Math.max(.02F, s - .16F + i * .016F), b = a + .016F;
			Matrix4f ma = weapon(sample(3, false, a, fp, f.combo), 3, fp), mb = weapon(sample(3, false, b, fp, f.combo), 3, fp);
			// Points at 1.42 and 0.4 on +Y lie just past the blade tip (1.4) and partway down the
			// blade of MageWeaponShape.RAPIER.
			Vector3f ta = ma.transformPosition(v(0, 1.42, 0)), tb = mb.transformPosition(v(0, 1.42, 0));
			Vector3f ia = ma.transformPosition(v(0, .4, 0)), ib = mb.transformPosition(v(0, .4, 0));
			// Each slice adds a faint ribbon and a tip edge offset ±0.012 in Y. Alpha grows with
			// i, so newer slices are more opaque (edge alpha runs from 0.25 to 0.79).
			out.add(new ReaperScytheShape.Face(List.of(ia, ta, tb, ib), 0x80daff, .1F + .025F * i));
			Vector3f n = v(0, .012, 0);
			out.add(new ReaperScytheShape.Face(List.of(new Vector3f(ta).sub(n), new Vector3f(ta).add(n), new Vector3f(tb).add(n), new Vector3f(tb).sub(n)), 0xf5fdff, .25F + .06F * i));
		}
		return out;
	}

	private MageWeaponMotion() {
	}
}

/*
 * Drives a keyframed clock-pendulum attack. sample(t) turns time into a Frame by interpolating
 * body, hand and bob key tracks with curve, then placing both hands through hand and solving the
 * arms with FixerRig.solve. The matrix and vector helpers map a Frame into world or camera space.
 * hand inverts the same pivot rotation about y = 12 that chest applies, so hand targets and drawn
 * tools land in one chest space. bobMatrix aims the bob from its centre toward the off-hand and
 * rolls it during the rim beat, and weapon and effects turn all these placements into coloured
 * faces.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Keyframed motion utilities for the clock pendulum attack. */
public final class ClockPendulumMotion {
	private ClockPendulumMotion() {
	}

	/**
	 * One sampled pose: yaw, lean and drop come from the BODY track, hip is 0.45 × yaw, time is
	 * the clamped elapsed time up to 3.4 and center is the bob position at that time.
	 */
	public record Frame(FixerRig.Frame rig, float yaw, float hip, float lean, float drop, float time, Vector3f center) {
	}

	private record Key(float time, Vector3f p) {
	}

	private static Key key(double t, double x, double y, double z) {
		return new Key((float) t, ClockPendulumMesh.v(x, y, z));
	}

	// Looping bob path; the first and last keys coincide.
	private static final Key[] BOB = {
		key(0.00, -0.65, 0.65, 0.50), key(0.24, 1.80, 1.65, 1.30), key(0.40, 2.75, 1.55, 1.65),
		key(0.58, 1.75, 1.40, 2.80), key(0.73, 0.00, 1.15, 3.30), key(0.89, -1.90, 0.95, 2.70),
		key(1.00, -2.65, 0.85, 1.65), key(1.12, -2.80, 0.88, 0.95), key(1.28, -2.65, 1.05, 1.30),
		key(1.48, -1.70, 1.20, 2.85), key(1.65, 0.00, 1.30, 3.35), key(1.85, 2.10, 1.40, 2.40),
		key(2.00, 2.75, 1.60, 1.20), key(2.15, 2.15, 2.70, 0.30), key(2.30, 0.20, 3.50, -0.50),
		key(2.44, -1.70, 3.00, 0.10), key(2.58, -0.70, 2.80, 2.20), key(2.73, 0.00, 0.65, 3.30),
		key(2.83, -0.15, 0.88, 2.50), key(2.95, -0.60, 0.68, 0.65), key(3.00, -0.65, 0.65, 0.50)
	};
	/**
	 * Right-hand targets in the same three-second timeline as BOB, given in unrotated chest space
	 * before hand() clamps them.
	 */
	private static final Key[] RIGHT = {
		key(0.00, -6.6, 8.2, -5.4), key(0.35, 2.0, 4.5, -7.0), key(0.73, -4.5, 6.0, -9.0),
		key(1.00, -8.0, 8.0, -4.0), key(1.20, -8.0, 8.0, -4.0), key(1.65, -4.0, 6.0, -9.0),
		key(2.00, 1.5, 4.5, -7.0), key(2.30, -5.0, -2.5, -3.0), key(2.55, -5.0, 0.0, -6.0),
		key(2.73, -6.0, 8.0, -8.0), key(3.00, -6.6, 8.2, -5.4)
	};
	private static final Key[] LEFT = {
		key(0.00, 3.5, 9.0, -6.5), key(0.35, 6.0, 4.0, -8.0), key(0.73, 3.0, 7.0, -9.0),
		key(1.00, 2.5, 9.0, -6.0), key(1.20, 3.0, 8.0, -7.0), key(1.65, 5.0, 5.0, -8.0),
		key(2.00, 5.5, 3.5, -6.0), key(2.30, 5.0, -2.0, -3.0), key(2.55, 4.0, 1.0, -6.0),
		key(2.73, 3.5, 7.0, -9.0), key(3.00, 3.5, 9.0, -6.5)
	};
	/**
	 * Per-key body values: x is read as yaw, y as lean and z as drop by sample().
	 */
	private static final Key[] BODY = {
		key(0.00, 0.0, 0.0, 0.0), key(0.35, 0.65, 0.04, 0.025), key(0.73, -0.15, 0.12, 0.07),
		key(1.00, -0.75, 0.08, 0.04), key(1.25, -0.70, 0.07, 0.04), key(1.65, 0.15, 0.12, 0.06),
		key(2.00, 0.65, 0.04, 0.025), key(2.30, -0.25, -0.18, 0.015), key(2.55, -0.50, -0.08, 0.01),
		key(2.73, 0.25, 0.36, 0.15), key(2.90, 0.10, 0.15, 0.04), key(3.00, 0.0, 0.0, 0.0)
	};

	/**
	 * Clamped smoothstep: inputs at or below 0 give 0 and inputs at or above 1 give 1, with 0.5
	 * mapping to 0.5. Most fade windows here use smooth((t - start) / length).
	 */
	public static float smooth(float x) {
		x = Math.max(0.0F, Math.min(1.0F, x));
		return x * x * (3.0F - 2.0F * x);
	}

	/**
	 * Cubic Hermite interpolation over unevenly spaced keys, holding the first and last key
	 * outside their time range.
	 */
	private static Vector3f curve(Key[] ks, float t) {
		if (t <= ks[0].time) return new Vector3f(ks[0].p);
		if (t >= ks[ks.length - 1].time) return new Vector3f(ks[ks.length - 1].p);
		// Stops at ks.length - 2 at the latest, so i + 1 always names a valid key.
		int i = 0;
		while (i < ks.length - 2 && t > ks[i + 1].time) i++;
		Key a = ks[i];
		Key b = ks[i + 1];
		float span = b.time - a.time;
		float u = (t - a.time) / span;
		float u2 = u * u;
		float u3 = u2 * u;
		// Each inner tangent is the slope across the two neighbouring keys. The tangents at the
		// first and last keys are zero, so a track eases in and out of its end poses.
		Vector3f da = i == 0 ? ClockPendulumMesh.v(0, 0, 0) : new Vector3f(b.p).sub(ks[i - 1].p).div(b.time - ks[i - 1].time);
		Vector3f db = i + 1 == ks.length - 1 ? ClockPendulumMesh.v(0, 0, 0) : new Vector3f(ks[i + 2].p).sub(a.p).div(ks[i + 2].time - a.time);
		return new Vector3f(a.p).mul(2.0F * u3 - 3.0F * u2 + 1.0F)
				.fma((u3 - 2.0F * u2 + u) * span, da).fma(-2.0F * u3 + 3.0F * u2, b.p)
				.fma((u3 - u2) * span, db);
	}

	/**
	 * Bob track with a short extra dip for the floor impact.
	 */
	public static Vector3f bob(float t) {
		Vector3f p = curve(BOB, t);
		// Impact ramps up over 2.58 to 2.73 and back down by 2.89. At t = 2.73 it equals 1, so the
		// key height 0.65 drops to 0.25, which still clears the 0.16 floor.
		float impact = smooth((t - 2.58F) / 0.15F) * (1.0F - smooth((t - 2.73F) / 0.16F));
		p.y = Math.max(0.16F, p.y - 0.40F * impact);
		return p;
	}

	/**
	 * Turns a world-space hand target into a chest-space tool pose. The shaft direction is fixed
	 * and mirrored in x between the two hands.
	 */
	private static FixerRig.Tool hand(Vector3f p, boolean left, float yaw, float lean) {
		// Move the target into chest space and keep it in front of the torso.
		Matrix4f chest = new Matrix4f().translate(0.0F, 12.0F, 0.0F)
				.rotateY(yaw).rotateX(lean).translate(0.0F, -12.0F, 0.0F);
		// invert() changes the local matrix in place, which is harmless because it is not used
		// again. Capping z at -4 keeps the target on the forward side of the chest.
		p = chest.invert().transformPosition(p); p.z = Math.min(-4.0F, p.z);
		// Clamp the reach from the shoulder to the arm's solvable range.
		Vector3f shoulder = ClockPendulumMesh.v(left ? 6.0 : -6.0, 2.0, 0.0);
		Vector3f d = new Vector3f(p).sub(shoulder);
		// Distance stays between MIN_REACH + 0.05 and 9.5 along the original shoulder-to-target
		// direction, so FixerRig.solve always gets a reachable point.
		float distance = Math.max(FixerRig.MIN_REACH + 0.05F, Math.min(9.5F, d.length()));
		p.set(shoulder).fma(distance, d.normalize());
		// Fixed shaft orientation for the held tool.
		Quaternionf q = new Quaternionf().rotationTo(ClockPendulumMesh.v(0, 1, 0),
				ClockPendulumMesh.v(left ? -0.08 : 0.08, -0.94, -0.32).normalize());
		return new FixerRig.Tool(p, q);
	}

	/**
	 * Samples all tracks at one time. The pose freezes at the 3.0 keys between 3.0 and 3.4, while
	 * Frame.time keeps running so the fade weights can finish.
	 */
	public static Frame sample(float t) {
		float elapsed = Math.max(0.0F, Math.min(3.4F, t));
		t = Math.min(3.0F, elapsed);
		Vector3f body = curve(BODY, t);
		FixerRig.Tool right = hand(curve(RIGHT, t), false, body.x, body.y);
		FixerRig.Tool left = hand(curve(LEFT, t), true, body.x, body.y);
		// The right arm uses the shoulder at x = -6 and the left at x = +6, matching the shoulders
		// chosen in hand().
		FixerRig.Arm ra = FixerRig.solve(ClockPendulumMesh.v(-6.0, 2.0, 0.0), right.position(), ClockPendulumMesh.v(-0.8, 0.4, 0.5));
		FixerRig.Arm la = FixerRig.solve(ClockPendulumMesh.v(6.0, 2.0, 0.0), left.position(), ClockPendulumMesh.v(0.8, 0.4, 0.5));
		return new Frame(new FixerRig.Frame(right, left, ra, la, true), body.x, body.x * 0.45F, body.y, body.z, elapsed, bob(t));
	}

	/** Character root matrix; the scale flips Y and Z. */
	public static Matrix4f root(Frame f) {
		// The outer translation lowers the whole model by drop in world units. The -scale on y and
		// z turns rig units into world units.
		return new Matrix4f().translate(0.0F, 1.4071876F - f.drop, 0.0F)
				.scale(0.05859375F, -0.05859375F, -0.05859375F).rotateY(f.hip);
	}

	public static Matrix4f chest(Frame f) {
		// root already applies hip, so rotating by yaw - hip gives a total chest yaw equal to yaw.
		// The pivot at y = 12 matches hand().
		return new Matrix4f(root(f)).translate(0.0F, 12.0F, 0.0F).rotateY(f.yaw - f.hip)
				.rotateX(f.lean).translate(0.0F, -12.0F, 0.0F);
	}

	/**
	 * Leg IK with the foot kept planted in the world.
	 */
	public static FixerRig.Arm leg(Frame f, boolean left) {
		float side = left ? 1.0F : -1.0F;
		float w = smooth(f.time / 0.20F) * (1.0F - smooth((f.time - 2.82F) / 0.18F));
		// Dividing drop by the root scale cancels the root's downward shift. The world foot height
		// is 1.4071876 - 23.9 × 0.05859375 for any drop. When w = 1 the stance widens to x = side
		// × 3.6 and z = -side × 2.7.
		Vector3f foot = ClockPendulumMesh.v(side * (2.5 + 1.1 * w), 23.9 - f.drop / 0.05859375, -side * (0.7 + 2.0F * w));
		// Pre-rotating by -hip undoes root's rotateY(hip), so the feet do not turn with the hips.
		new Quaternionf().rotationY(-f.hip).transform(foot);
		return FixerRig.solve(ClockPendulumMesh.v(side * 2.0, 12.0, 0.0), foot, ClockPendulumMesh.v(0, 0.1, -1), 6.0F, 6.0F);
	}

	/**
	 * Blend weight that is 0 at the start, reaches 1 by 0.28 and fades back to 0 between 2.80 and
	 * 3.00.
	 */
	private static float weight(float t) { return smooth(t / 0.28F) * (1.0F - smooth((t - 2.80F) / 0.20F)); }

	/**
	 * Camera mode maps the main-hand world position into view space by negating x and z and
	 * subtracting 1.22 from y. It then blends toward a fixed rest point as weight falls and
	 * compresses the result into a small on-screen offset at depth -0.95.
	 */
	public static Matrix4f reel(Frame f, boolean camera) {
		if (camera) {
			float w = weight(f.time);
			FixerRig.Tool hand = f.rig.main();
			Vector3f p = new Matrix4f(chest(f)).transformPosition(hand.position());
			// The blend factor is 1 - w, so at time 0 the reel sits exactly at the rest point.
			p.set(-p.x, p.y - 1.22F, -p.z).lerp(ClockPendulumMesh.v(0.72, -0.48, -0.75), 1 - w);
			p.set(0.68F + p.x * 0.2F, -0.43F + p.y * 0.16F, -0.95F);
			return new Matrix4f().translate(p).rotateZ(-0.18F + f.yaw * 0.12F).scale(0.62F);
		}
		// The world path mounts the reel on the main hand in chest space.
		return new Matrix4f(chest(f)).translate(f.rig.main().position()).rotate(f.rig.main().rotation()).scale(16.0F);
	}

	/**
	 * Off-hand position that bobMatrix uses as the other end of the bob's axis. The camera mapping
	 * matches reel's, with its own rest point and screen scale.
	 */
	public static Vector3f guide(Frame f, boolean camera) {
		Vector3f p = new Matrix4f(chest(f)).transformPosition(f.rig.off().position());
		if (camera) {
			p.set(-p.x, p.y - 1.22F, -p.z).lerp(ClockPendulumMesh.v(-0.35, -0.50, -0.85), 1 - weight(f.time));
			p.set(-0.25F + p.x * 0.2F, -0.42F + p.y * 0.18F, -1.05F);
		}
		return p;
	}

	/**
	 * Bob centre before any rim-beat lift, using the same camera mirroring and rest blend as
	 * guide.
	 */
	private static Vector3f rawCenter(Frame f, boolean camera) {
		Vector3f p = new Vector3f(f.center);
		if (camera) p.set(-p.x, p.y - 1.22F, -p.z).lerp(ClockPendulumMesh.v(0.90, -0.90, -1.9), 1 - weight(f.time));
		return p;
	}

	/**
	 * Reads the translation of bobMatrix, so it includes the floor lift applied during the rim
	 * beat.
	 */
	public static Vector3f center(Frame f, boolean camera) {
		return bobMatrix(f, camera).getTranslation(new Vector3f());
	}

	/**
	 * Rim beat weight: it rises over 2.32 to 2.60 and fades out over 2.82 to 3.00.
	 */
	public static float rimWeight(float t) {
		return smooth((t - 2.32F) / 0.28F) * (1.0F - smooth((t - 2.82F) / 0.18F));
	}

	/**
	 * Orients the bob along the centre-to-off-hand direction, pulled toward vertical. The pull is
	 * 0.12 at full weight and 0.82 when weight is 0.
	 */
	public static Matrix4f bobMatrix(Frame f, boolean camera) {
		Vector3f c = rawCenter(f, camera);
		Vector3f axis = guide(f, camera).sub(c);
		// If the centre and guide nearly coincide, the axis falls back to +Y so normalize() never
		// divides by zero.
		if (axis.lengthSquared() < 0.001) axis.set(0, 1, 0);
		axis.normalize();
		axis.lerp(ClockPendulumMesh.v(0, 1, 0), 0.7F * (1.0F - weight(f.time)) + 0.12F).normalize();
		Quaternionf rotation = new Quaternionf().rotationTo(ClockPendulumMesh.v(0, 1, 0), axis);
		float rim = rimWeight(f.time);
		if (rim > 0.0F) {
			// During the rim beat, roll the bob about its axis, blending from a quarter turn
			// towards the vertical roll snapped to the nearest half turn.
			float baseRoll = (camera ? -1 : 1) * (float) Math.PI / 2.0F;
			// Snapping by whole multiples of π puts verticalRoll within π/2 of baseRoll. For
			// example, with baseRoll π/2 and atan2 giving -π/2, round(1) adds π and both become
			// π/2, so the blend never spins the long way.
			float verticalRoll = (float) Math.atan2(axis.z, -axis.x);
			verticalRoll += Math.round((baseRoll - verticalRoll) / (float) Math.PI) * (float) Math.PI;
			float align = smooth((f.time - 2.56F) / 0.10F);
			rotation.rotateY((baseRoll + (verticalRoll - baseRoll) * align) * rim);
			float lowest = Float.POSITIVE_INFINITY;
			// Finds the lowest mesh point after rotation and the 0.8 scale used below, relative to
			// the centre.
			for (ReaperScytheShape.Face face : ClockPendulumMesh.bob())
				for (Vector3f p : face.points())
					lowest = Math.min(lowest, rotation.transform(new Vector3f(p)).y * 0.8F);
			// Lift the centre so the rolled bob stays above the floor.
			c.y = Math.max(c.y, (camera ? -1.195F : 0.025F) - lowest);
		}
		// The 0.8 scale here must match the factor used in the floor search above.
		return new Matrix4f().translate(c).rotate(rotation).scale(0.8F);
	}

	/**
	 * Collects reel faces, bob faces and chain faces for one frame. The chain is oriented by the
	 * bob's local z direction after rotation.
	 */
	public static List<ReaperScytheShape.Face> weapon(Frame f, boolean camera) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		Matrix4f rm = reel(f, camera), bm = bobMatrix(f, camera);
		out.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.reel(), rm));
		out.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.bob(), bm));
		out.addAll(ClockPendulumMesh.chain(ClockPendulumChain.sample(f.time, camera).points(),
				bm.transformDirection(ClockPendulumMesh.v(0, 0, 1)).normalize()));
		return out;
	}

	/**
	 * Adds the swing trails and the floor impact ring for the current time as translucent faces.
	 */
	public static List<ReaperScytheShape.Face> effects(Frame f, boolean camera) {
		ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
		float t = f.time;
		// Trail ribbons behind the bob during the three swing windows.
		if ((t >= 0.40F && t <= 1.06F) || (t >= 1.28F && t <= 2.03F) || (t >= 2.45F && t <= 2.78F)) {
			// Sixteen sub-samples, widening and fading in towards the newest.
			for (int i = 0; i < 16; i++) {
				// Sixteen slices of 0.0075 cover exactly the last 0.12 s up to t. Each slice
				// re-runs sample() twice, so one trail costs 32 full pose evaluations.
				float a = Math.max(0.0F, t - 0.12F + i * 0.0075F), b = a + 0.0075F;
				Vector3f p = center(sample(a), camera), n = center(sample(b), camera);
				// Half-height grows from 0.08 to about 0.20 and alpha from 1/16 to 1 for the
				// newest slice.
				float w = 0.08F + i / 16.0F * 0.13F;
				float alpha = (i + 1) / 16.0F;
				out.add(new ReaperScytheShape.Face(List.of(
						new Vector3f(p).add(0, -w, 0), new Vector3f(p).add(0, w, 0),
						new Vector3f(n).add(0, w, 0), new Vector3f(n).add(0, -w, 0)),
						11897415, alpha * 0.24F));
				out.add(new ReaperScytheShape.Face(List.of(
						new Vector3f(p).add(0, -0.012F, 0), new Vector3f(p).add(0, 0.012F, 0),
						new Vector3f(n).add(0, 0.012F, 0), new Vector3f(n).add(0, -0.012F, 0)),
						15783066, alpha * 0.80F));
			}
		}
		// Expanding impact ring on the floor.
		if (t >= 2.72F && t < 2.94F) {
			// Over 0.22 s the radius grows from 0.5 to 2.6 and the alpha falls from 0.65 to 0. The
			// centre at x = 0, z = 3.3 matches the bob's 2.73 key.
			float u = (t - 2.72F) / 0.22F, r = 0.50F + 2.1F * u, a = (1 - u) * 0.65F;
			for (int i = 0; i < 32; i++) {
				// Thirty-two quads of π/16 each close the full circle, and each ring band is 0.075
				// wide.
				double b = i * Math.PI / 16.0, c = (i + 1) * Math.PI / 16.0;
				List<Vector3f> ps = List.of(
						ClockPendulumMesh.v(Math.cos(b) * r, 0.04, 3.3 + Math.sin(b) * r),
						ClockPendulumMesh.v(Math.cos(b) * (r + 0.075), 0.04, 3.3 + Math.sin(b) * (r + 0.075)),
						ClockPendulumMesh.v(Math.cos(c) * (r + 0.075), 0.04, 3.3 + Math.sin(c) * (r + 0.075)),
						ClockPendulumMesh.v(Math.cos(c) * r, 0.04, 3.3 + Math.sin(c) * r));
				// Uses the same world-to-camera mirroring as the other camera paths.
				if (camera) ps = ps.stream().map(p -> ClockPendulumMesh.v(-p.x, p.y - 1.22, -p.z)).toList();
				out.add(new ReaperScytheShape.Face(ps, 14861443, a));
			}
		}
		return out;
	}
}

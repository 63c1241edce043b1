/*
 * Turns a normalized throw time into body poses by smoothly interpolating the keyframe table K.
 * sample builds the third-person pose and arm solutions, and camera builds a first-person arm
 * frame with its own hand path. projectileOffset reuses both at the release time so a cast starts
 * at the wrist before easing to zero.
 */
package net.mcreator.akashiclibrary.client.angler;

import dev.kosmx.playerAnim.core.util.Vec3f;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerPose;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class AnglerThrowMotion {
	private AnglerThrowMotion() {}

	// time, right hand target xyz, left hand target xyz, torso yaw, torso pitch, shift z.
	private static final float[][] K = {
			{0.00F, -0.5F, 3.8F, -3.4F, 0.0F, 3.5F, -7.3F, 0.0F, 0.0F, 0.0F},
			{0.22F, -10.0F, 1.0F, -3.0F, 6.0F, 5.0F, -5.0F, -0.23F, -0.04F, -0.6F},
			{0.48F, -9.0F, -5.0F, 1.0F, 6.0F, 4.0F, -6.0F, -0.58F, -0.11F, -1.8F},
			{0.59F, -8.0F, -6.0F, 3.0F, 6.0F, 4.0F, -6.0F, -0.72F, -0.15F, -2.6F},
			{0.64F, -8.0F, -6.0F, 3.0F, 6.0F, 5.0F, -5.0F, -0.63F, -0.12F, -2.0F},
			{0.71428573F, -2.0F, 0.0F, -8.0F, 7.0F, 8.0F, 1.0F, 0.5F, 0.25F, 3.4F},
			{0.82F, -1.0F, 4.0F, -7.0F, 7.0F, 10.0F, 1.0F, 0.67F, 0.29F, 3.0F},
			{1.00F, -6.0F, 11.999F, -0.3F, 6.0F, 11.999F, -0.3F, 0.0F, 0.0F, 0.0F},
	};

	/**
	 * Clamped smoothstep: 0 and 1 stay put, 0.5 stays 0.5, 0.25 becomes 0.15625.
	 */
	private static float smooth(float t) {
		t = Math.max(0F, Math.min(1F, t));
		return t * t * (3F - 2F * t);
	}

	/**
	 * Finds the first key whose time is at or above t and blends it with the previous one; t 0.35
	 * lies halfway between 0.22 and 0.48, so every column is the midpoint. A NaN t passes the
	 * clamp, matches no key and returns a copy of the last row.
	 */
	private static float[] key(float t) {
		t = Math.max(0F, Math.min(1F, t));
		for (int i = 1; i < K.length; i++) {
			if (t <= K[i][0]) {
				float[] a = K[i - 1], b = K[i];
				float f = smooth((t - a[0]) / (b[0] - a[0]));
				float[] out = new float[10];
				for (int j = 0; j < 10; j++)
					out[j] = a[j] + (b[j] - a[j]) * f;
				return out;
			}
		}
		return K[K.length - 1].clone();
	}

	/**
	 * Samples the throw pose at normalized time t from the keyframe table. The
	 * rod direction is expressed relative to the torso rotation.
	 */
	public static FixerChoreography.Pose sample(float t) {
		float[] k = key(t);
		FixerChoreography.Pose p = new FixerChoreography.Pose();
		p.torso = new Vec3f(k[8], k[7], 0F);
		// Hip yaw uses the torso yaw 0.04 ahead, scaled by 0.45, faded in over the first 0.15 and
		// out after 0.86.
		p.hipYawOverride = key(Math.min(1F, t + 0.04F))[7] * 0.45F
				* smooth(t / .15F) * (1F - smooth((t - 0.86F) / .14F));
		// step rises from 0.58 to 0.72 and falls from 0.84 to 1, while load rises until 0.48 and
		// falls from 0.64 to 0.76, so at t 0.5 load is 1 and step is 0.
		float step = smooth((t - .58F) / .14F) * (1F - smooth((t - .84F) / .16F));
		float load = smooth(t / .48F) * (1F - smooth((t - .64F) / .12F));
		p.lead = new Vec3f(-.52F * step, -.08F * step, 0F);
		p.rear = new Vec3f(.20F * load + .18F * step, .08F * step, 0F);
		p.knee = .38F * step;
		p.backKnee = .27F * load;
		p.shift = new Vec3f(0F, 0F, k[9]);
		FixerRig.Arm r = FixerRig.solve(new Vector3f(-6F, 2F, 0F),
				new Vector3f(k[1], k[2], k[3]), new Vector3f(-1F, 0F, .4F));
		FixerRig.Arm l = FixerRig.solve(new Vector3f(6F, 2F, 0F),
				new Vector3f(k[4], k[5], k[6]), new Vector3f(1F, .3F, -.3F));
		Vector3f toForward = FixerChoreography.quaternion(p.torso).invert()
				.transform(new Vector3f(0F, -0.12F * (1F - smooth((t - 0.64F) / 0.0743F)), -1F).normalize());
		Quaternionf rodBasis = new Quaternionf().rotationTo(new Vector3f(0F, 1F, 0F), toForward);
		p.rig = new FixerRig.Frame(new FixerRig.Tool(r.wrist(), rodBasis),
				new FixerRig.Tool(l.wrist(), new Quaternionf()), r, l, false);
		p.main = FixerChoreography.euler(r.upper());
		p.support = FixerChoreography.euler(l.upper());
		p.elbow = r.bend();
		p.offElbow = l.bend();
		return p;
	}

	/**
	 * First-person arm frame for the throw at normalized time t.
	 */
	public static FixerRig.Frame camera(float t) {
		key(t);
		Vector3f rodHand;
		if (t < .59F) {
			float f = smooth(t / .59F);
			rodHand = new Vector3f(-4.80F, 7.0F, -10.0F).lerp(new Vector3f(-9.0F, -1.0F, -2.0F), f);
		} else if (t < .71428573F) {
			float f = smooth((t - .64F) / (.71428573F - .64F));
			rodHand = new Vector3f(-9.0F, -1.0F, -2.0F).lerp(new Vector3f(-2.0F, 2.0F, -14.0F), f);
		} else {
			float f = smooth((t - .71428573F) / (1F - .71428573F));
			rodHand = new Vector3f(-2.0F, 2.0F, -14.0F).lerp(AnglerMotion.camera(AnglerMotion.sample(-1, 0F)).right().wrist(), f);
		}
		FixerRig.Arm rod = FixerRig.solve(new Vector3f(-7F, 10F, -3F), rodHand,
				new Vector3f(-1F, .10F, .30F).lerp(new Vector3f(-1F, .40F, -.20F), smooth((t - .71428573F) / (1F - .71428573F))), 7.0F, 9.0F);
		FixerRig.Arm off = FixerRig.solve(new Vector3f(5F, 10F, -5F),
				new Vector3f(6F, 18F, -4F), new Vector3f(1F, .40F, 0F), 7.0F, 9.0F);
		// The rod points from the wrist toward a fixed point 40 units ahead.
		Vector3f axis = new Vector3f(0F, 0F, -40F).sub(rod.wrist()).normalize();
		Quaternionf rodBasis = new Quaternionf().rotationTo(new Vector3f(0F, 1F, 0F), axis);
		return new FixerRig.Frame(new FixerRig.Tool(rod.wrist(), rodBasis),
				new FixerRig.Tool(off.wrist(), new Quaternionf()), rod, off, false);
	}

	/**
	 * Launch offset taken from the wrist at the release frame, faded out over the
	 * first three ticks of flight.
	 */
	public static Vector3f projectileOffset(float age, boolean first) {
		// The offset eases out over 3 ticks: age 1.5 gives half of it, and age 3 or more gives
		// zero.
		float a = 1F - smooth(age / 3F);
		if (a <= 0F)
			return new Vector3f();
		FixerChoreography.Pose release = sample(.71428573F);
		final Vector3f world;
		if (first) {
			Vector3f local = camera(.71428573F).right().wrist();
			world = new Vector3f(-local.x / 16F, 1.62F - local.y / 16F, -local.z / 16F);
		} else {
			// Rotation is taken about a point 12 units up, and the result is then scaled by
			// .9375/16 and moved by the pose's shift and support drop.
			Vector3f local = new Vector3f(release.rig.main().position()).sub(0F, 12F, 0F);
			Vector3f rotated = FixerChoreography.quaternion(release.torso).transform(local).add(0F, 12F, 0F);
			world = new Vector3f(-rotated.x * .9375F / 16F,
					1.4071876F - (rotated.y + FixerPose.supportDrop(release)) * .9375F / 16F,
					(-rotated.z + release.shift.getZ()) * .9375F / 16F);
		}
		return world.sub(0F, 1.47F, -1.50F).mul(a);
	}
}

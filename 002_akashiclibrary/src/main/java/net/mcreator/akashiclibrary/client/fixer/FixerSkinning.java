/*
 * Builds point morphs that bend skinned limbs and the torso, and derives normals for morphed
 * vertices by finite differences.
 */
package net.mcreator.akashiclibrary.client.fixer;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FixerSkinning {
	@FunctionalInterface
	public interface Morph { Vector3f point(Vector3f bind); }

	/**
	 * A clamped smoothstep: 0 at or below 0, 1 at or above 1, and 0.5 at 0.5.
	 */
	private static float smooth(float v) {
		v = Math.max(0F, Math.min(1F, v));
		return v * v * (3F - 2F * v);
	}

	public static Morph limb(float hinge, float angle) {
		// The blend band widens with the angle, between 3 and 12 pixels. For example, 1 radian
		// gives 5.28, and 0.3 gives 1.58, which is clamped up to 3.
		float width = Math.min(12F, Math.max(3F, Math.abs(angle) * 5.28F));
		return bind -> {
			// A point at the hinge gets half the angle. Points width/2 past the hinge get all of
			// it, and points width/2 before it get none.
			float weight = smooth((bind.y - hinge) / width + .5F);
			return new Quaternionf().rotationX(angle * weight)
					.transform(new Vector3f(bind).sub(0, hinge, 0)).add(0, hinge, 0);
		};
	}

	public static float hipYaw(FixerChoreography.Pose pose) {
		// A finite override wins; otherwise the result is 0.28 of the torso yaw, so 1.0 gives
		// 0.28.
		return Float.isFinite(pose.hipYawOverride) ? pose.hipYawOverride : pose.torso.getY() * .28F;
	}

	public static Quaternionf chest(FixerChoreography.Pose pose) {
		return new Quaternionf().rotationY(-hipYaw(pose)).mul(FixerChoreography.quaternion(pose.torso));
	}

	public static Morph spine(Quaternionf localChest) {
		Quaternionf inverse = new Quaternionf(localChest).invert();
		return bind -> {
			// Below y 3 there is no correction. From y 12 on, the full inverse chest rotation
			// applies, pivoting at y 12.
			float lower = smooth((bind.y - 3F) / 9F);
			Quaternionf correction = new Quaternionf().slerp(inverse, lower);
			return correction.transform(new Vector3f(bind).sub(0, 12F, 0)).add(0, 12F, 0);
		};
	}

	public static Vector3f normal(Morph morph, Vector3f bind, Vector3f normal) {
		float epsilon = .002F;
		Vector3f at = morph.point(bind);
		Vector3f x = morph.point(new Vector3f(bind).add(epsilon, 0, 0)).sub(at).div(epsilon);
		Vector3f y = morph.point(new Vector3f(bind).add(0, epsilon, 0)).sub(at).div(epsilon);
		Vector3f z = morph.point(new Vector3f(bind).add(0, 0, epsilon)).sub(at).div(epsilon);
		Matrix3f jacobian = new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z);
		// For a near-singular Jacobian it returns a copy of the input normal, not renormalised.
		if (Math.abs(jacobian.determinant()) < .001F) return new Vector3f(normal);
		// Normals transform by the inverse transpose of the Jacobian and are then renormalised.
		return jacobian.invert().transpose().transform(new Vector3f(normal)).normalize();
	}

	private FixerSkinning() {}
}

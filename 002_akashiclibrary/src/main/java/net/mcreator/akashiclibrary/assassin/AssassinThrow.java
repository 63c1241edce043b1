/*
 * Constants and JOML helpers for a throw: hand offsets, launch speed, release timing and the
 * orientation of the flying projectile. AssassinShuriken uses origin to place its spawn point and
 * SPEED to launch it, while duration defers to AssassinRules.
 */
package net.mcreator.akashiclibrary.assassin;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class AssassinThrow {
    public static final int DURATION = 12;
    public static final float RELEASE = 4f / 12f;
    public static final float SPEED = 1.8f;
    public static final float RIGHT = 0.35f;
    public static final float DOWN = 0.40f;
    public static final float FORWARD = 0.60f;
    public static final float PALM = 0.10f;
    public static final float BANK = 0.30f;

    public static int duration(double attackSpeed) {
        return AssassinRules.duration(attackSpeed);
    }

    public static int releaseTick(int duration) {
        // Releases a third of the way through, rounded up and at least 1. For example, 12 gives 4,
        // matching RELEASE, and 1 or 0 gives 1.
        return Math.max(1, (int) Math.ceil(duration / 3.0));
    }

    public static Vector3f origin(Vector3f eye, Vector3f forward, Vector3f right, boolean leftHand) {
        // With up = right × forward, the result is eye + 0.6·forward ± 0.35·right − 0.4·up; a left
        // hand flips the sign of the side offset.
        Vector3f up = new Vector3f(right).cross(forward).normalize();
        return new Vector3f(eye).fma(FORWARD, forward)
                .fma(leftHand ? -RIGHT : RIGHT, right)
                .fma(-DOWN, up);
    }

    public static Vector3f aim(Vector3f origin, Vector3f target) {
        return new Vector3f(target).sub(origin).normalize();
    }

    public static Quaternionf rotation(Vector3f velocity) {
        Vector3f y = new Vector3f(velocity).normalize();
        Vector3f probe = new Vector3f(0, 1, 0);
        // When the velocity is within about 11° of vertical, the probe switches to +z so the cross
        // product does not degenerate.
        if (Math.abs(y.dot(probe)) > 0.98f)
            probe.set(0, 0, 1);
        Vector3f x = new Vector3f(y).cross(probe).normalize();
        Vector3f z = new Vector3f(x).cross(y).normalize();
        // The basis keeps y along the velocity, and the result is then banked by BANK (0.30 rad)
        // about Y.
        return new Quaternionf().setFromNormalized(new Matrix3f(x, y, z))
                .rotateY(BANK);
    }

    public static float spin(float age) {
        // 65° per unit of age, in radians; for example, age 2 gives 130°, about 2.27.
        return age * (float) Math.toRadians(65.0);
    }

    private AssassinThrow() {
    }
}

/*
 * Builds unit vectors for aiming: a direction from origin toward target, and a sideways axis
 * perpendicular to a given direction.
 */
package net.mcreator.akashiclibrary.reaper;

import org.joml.Vector3f;

public final class ReaperAim {
    public static Vector3f direction(Vector3f origin, Vector3f target, Vector3f aim) {
        if (!origin.isFinite() || !target.isFinite() || !aim.isFinite()
                || aim.lengthSquared() < 1.0E-8F) throw new IllegalArgumentException("Invalid aim");
        Vector3f direction = new Vector3f(target).sub(origin);
        // Coincident points leave nothing to normalize, so the aim, already checked nonzero, is
        // used instead.
        if (direction.lengthSquared() < 1.0E-8F) direction = new Vector3f(aim);
        return direction.normalize();
    }

    public static Vector3f across(Vector3f velocity, Vector3f direction) {
        // Removes the velocity's part along direction, exact only for a unit direction; a parallel
        // velocity falls back to up (z near vertical) crossed with direction.
        Vector3f out = new Vector3f(velocity).fma(-velocity.dot(direction), direction);
        if (out.lengthSquared() < 1.0E-8F) out.set(Math.abs(direction.y) < 0.95D
                ? new Vector3f(0.0F, 1.0F, 0.0F) : new Vector3f(0.0F, 0.0F, 1.0F)).cross(direction);
        return out.normalize();
    }

    private ReaperAim() {
    }
}

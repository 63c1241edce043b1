/*
 * Moves a clock hand's tip along cubic curves and reports hits. orbit maps a phase from 0 to 1
 * onto a closed loop. The loop is a straight pass through center along the axis until PASS_END,
 * then a swing out to a raised side point, then a return to the entry point. travel links any two
 * points, and contact checks only the pass leg.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class ClockHourFlight {
    public static final float RUN_IN = 2.2F;
    public static final float PASS_END = 0.3F;

    public record Pose(Vector3f tip, Vector3f direction) {}

    private static Vector3f unit(Vector3f v) {
        // Near-zero vectors fall back to +Z, so a pose always has a direction.
        return v.lengthSquared() < 1.0E-4F ? new Vector3f(0, 0, 1) : new Vector3f(v).normalize();
    }

    private static Pose curve(Vector3f a, Vector3f b, Vector3f c, Vector3f d, float t) {
        t = Math.max(0, Math.min(1, t));
        float q = 1 - t;
        // Position on the cubic Bezier; tan is its derivative, normalized into the direction.
        Vector3f p = new Vector3f(a).mul(q * q * q).fma(3 * q * q * t, b).fma(3 * q * t * t, c).fma(t * t * t, d);
        Vector3f tan = new Vector3f(b).sub(a).mul(3 * q * q).fma(6 * q * t, new Vector3f(c).sub(b)).fma(3 * t * t, new Vector3f(d).sub(c));
        return new Pose(p, unit(tan));
    }

    public static Vector3f entry(Vector3f center, Vector3f axis) {
        return new Vector3f(center).fma(-RUN_IN, unit(axis));
    }

    /** Cubic curve from {@code from} to {@code to}, leaving along {@code facing} and arriving along {@code arrival}. */
    public static Pose travel(Vector3f from, Vector3f facing, Vector3f to, Vector3f arrival, float t) {
        // The handle is 0.32 of the gap, clamped to .2..3.5; a gap of 5 gives 1.6.
        float handle = Math.min(3.5F, Math.max(.2F, from.distance(to) * .32F));
        return curve(from,
                new Vector3f(from).fma(handle, unit(facing)),
                new Vector3f(to).fma(-handle, unit(arrival)),
                to,
                t);
    }

    public static Pose orbit(Vector3f center, Vector3f axisWorld, float phase) {
        Vector3f d = unit(axisWorld);
        // Horizontal vector at right angles to d. For a near-vertical axis it is about zero, so +X
        // is used instead.
        Vector3f side = new Vector3f(d.z, 0, -d.x);
        if (side.lengthSquared() < .001) side.set(1, 0, 0);
        side.normalize();
        Vector3f entry = entry(center, d);
        Vector3f exit = new Vector3f(center).fma(RUN_IN, d);
        Vector3f high = new Vector3f(center).fma(2.8F, side).add(0, .85F, 0);

        if (phase < PASS_END) {
            // All four control points lie on the axis, so this leg is straight; at phase .15 (t
            // .5) the tip is exactly at center. Each leg ends where the next begins, with the same
            // direction, so the loop is smooth.
            return curve(entry, new Vector3f(entry).fma(1.65F, d), new Vector3f(exit).fma(-1.65F, d), exit, phase / PASS_END);
        }
        if (phase < .65F) {
            return curve(exit, new Vector3f(exit).fma(2.0F, d), new Vector3f(high).fma(2.0F, d), high, (phase - PASS_END) / .35F);
        }
        return curve(high, new Vector3f(high).fma(-2.0F, d), new Vector3f(entry).fma(-2.0F, d), entry, (phase - .65F) / .35F);
    }

    public static boolean contact(Vector3f center, Vector3f axis, float prev, float now, AABB hurt) {
        // Contact counts only forward motion that starts inside the pass leg, and the sampled
        // range is clamped to 0..PASS_END.
        if (prev >= PASS_END || now <= prev) return false;
        Vector3f a = orbit(center, axis, Math.max(0, prev)).tip();
        Vector3f b = orbit(center, axis, Math.min(PASS_END, now)).tip();
        return hurt.m_82390_(new Vec3(a.x, a.y, a.z))
                || hurt.m_82371_(new Vec3(a.x, a.y, a.z), new Vec3(b.x, b.y, b.z)).isPresent();
    }

    private ClockHourFlight() {}
}

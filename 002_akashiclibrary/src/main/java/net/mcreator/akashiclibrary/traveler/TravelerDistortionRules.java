/*
 * Decides whether a harmful projectile may be bent away from a passive defender, and computes the
 * bent velocity. turn turns a shot away unless it is not closing on the center, passes outside the
 * body sphere, or cannot reach the outer sphere within one step of its velocity. The turned
 * velocity has the same speed, aimed along the sphere's tangent with a slight outward tilt.
 */
package net.mcreator.akashiclibrary.traveler;

/** Redirects inbound passive-defender projectiles onto safe orthogonal paths. */
public final class TravelerDistortionRules {
    /**
     * Smallest outer radius the caller passes to turn; turn itself reads only its radius argument.
     */
    public static final double DRAFT_RADIUS = 2.25;

    public record V(double x, double y, double z) {
        public V add(V b) {
            return new V(x + b.x, y + b.y, z + b.z);
        }
        public V sub(V b) {
            return new V(x - b.x, y - b.y, z - b.z);
        }
        public V scale(double n) {
            return new V(x * n, y * n, z * n);
        }
        public double dot(V b) {
            return x * b.x + y * b.y + z * b.z;
        }
        public V cross(V b) {
            return new V(y * b.z - z * b.y, z * b.x - x * b.z, x * b.y - y * b.x);
        }
        public double length() {
            return Math.sqrt(dot(this));
        }
        public V unit() {
            // No zero check: turn only calls this on vectors of non-zero length.
            return scale(1.0 / length());
        }
        public boolean finite() {
            return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
        }
    }

    public enum Owner {SELF, ALLY, OTHER, UNKNOWN}

    public record Turn(V velocity, V position, double entryDistance) {}

    public static boolean eligible(boolean passive, boolean alive, boolean spectator, boolean harmful, Owner owner) {
        return passive && alive && !spectator && harmful && owner != Owner.SELF && owner != Owner.ALLY;
    }

    public static Turn turn(V position, V velocity, V center, double bodyRadius, double radius, long salt) {
        if (position == null || velocity == null || center == null || !position.finite() || !velocity.finite()
                || !center.finite() || !Double.isFinite(bodyRadius) || !Double.isFinite(radius)
                || bodyRadius <= 0.0 || radius <= bodyRadius)
            return null;
        double speed = velocity.length();
        if (speed < 1e-6)
            return null;
        V r = position.sub(center), d = velocity.scale(1 / speed);
        double distance = r.length(), along = r.dot(d);
        // Only shots heading toward the center pass; a shot at the center itself skips this test
        // because its offset has no direction.
        if (distance > 1e-6 && along >= 0)
            return null;
        double closestSquared = Math.max(0, r.dot(r) - along * along);
        if (closestSquared > bodyRadius * bodyRadius)
            return null;
        // Distance along the path to the outer sphere, or 0 if already inside: along -5, closest 0
        // and radius 2.25 give 2.75, which passes for speed 3 but not for speed 2.
        double entry = distance <= radius ? 0
                : -along - Math.sqrt(Math.max(0, radius * radius - closestSquared));
        if (entry > speed + 1e-9)
            return null;
        V outward = distance > 1e-6 ? r.scale(1 / distance) : d.scale(-1);
        V tangent = d.sub(outward.scale(d.dot(outward)));
        // A near head-on shot leaves almost no tangent, so one is built from a fixed axis that is
        // not parallel to outward; the salt's low bit picks the side, so the same salt always
        // turns the same way.
        if (tangent.length() < 0.05) {
            V axis = Math.abs(outward.y) < .9 ? new V(0, 1, 0) : new V(1, 0, 0);
            tangent = axis.cross(outward).scale((salt & 1) == 0 ? 1 : -1);
        }
        // Unit tangent plus 0.12 outward, renormalised and rescaled, keeps the original speed.
        V redirected = tangent.unit().add(outward.scale(.12)).unit().scale(speed);
        return new Turn(redirected, position, Math.max(0, entry));
    }
    private TravelerDistortionRules() {}
}

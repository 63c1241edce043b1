/*
 * Geometry solver for clinging to and moving along the faces of axis-aligned boxes, working only
 * on its own V and Box records. A State holds the attached face normal (ZERO when detached), a
 * local forward direction on that face, a detach cooldown and the previous jump input. acquire and
 * grab attach a State to the nearest non-floor face within PROBE. observe keeps or replaces that
 * face as the position changes, and step moves along it, wrapping across outside edges and inside
 * corners.
 */
package net.mcreator.akashiclibrary.assassin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class AssassinSurfaceSolver {
    /**
     * Minimal vector math. unit returns ZERO for lengths below 1e-9 instead of dividing by a tiny
     * value, so callers detect a degenerate direction by testing length().
     */
    public record V(double x, double y, double z) {
        public V add(V b) {
            return new V(x + b.x, y + b.y, z + b.z);
        }

        public V mul(double s) {
            return new V(x * s, y * s, z * s);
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
            double l = length();
            return l < 1.0E-9 ? ZERO : mul(1 / l);
        }
    }

    public static final V ZERO = new V(0, 0, 0);
    public static final V UP = new V(0, 1, 0);

    public record Box(double x0, double y0, double z0, double x1, double y1, double z1) {
        /**
         * The test is strict with a 1e-7 margin, so a point on a face, or within 1e-7 of it,
         * counts as outside; a position resting on a surface is therefore still clear.
         */
        public boolean inside(V p) {
            return p.x > x0 + 1.0E-7 && p.x < x1 - 1.0E-7 && p.y > y0 + 1.0E-7 && p.y < y1 - 1.0E-7
                    && p.z > z0 + 1.0E-7 && p.z < z1 - 1.0E-7;
        }
    }

    /**
     * Array order fixes the face indices: 0 +x, 1 -x, 2 +y, 3 -y, 4 +z, 5 -z. face() and grab's
     * requestedFace use these indices, and ties in select and closestAxis go to the earlier entry.
     */
    public static final V[] NORMALS = {new V(1, 0, 0), new V(-1, 0, 0), new V(0, 1, 0),
            new V(0, -1, 0), new V(0, 0, 1), new V(0, 0, -1)};
    public static final double GAP = 0.025;
    /**
     * Farthest distance at which a face still counts as support; select also starts its search
     * from this value.
     */
    public static final double PROBE = 0.14;

    /**
     * attached() tests whether normal has length above 0.5, so ZERO means detached. forward starts
     * as UP.
     */
    public static final class State {
        public V normal = ZERO;
        public V forward = UP;
        public int detach;
        public boolean jumping;

        public boolean attached() {
            return normal.length() > 0.5;
        }

        /**
         * Setting detach to 12 makes select refuse to attach until step has been called 12 times,
         * because step decrements it once per call.
         */
        public void release() {
            normal = ZERO;
            detach = 12;
        }
    }

    public static boolean clear(List<Box> solids, V p) {
        for (Box b : solids)
            if (b.inside(p))
                return false;
        return true;
    }

    /**
     * The axis comes from the normal's dominant component. For each box, the distance is measured
     * along the normal from the box face on that side (the upper face for a positive normal), and
     * the box counts only if that distance lies between -1e-7 and PROBE and the position is
     * strictly inside the face on the other two axes. The result is the smallest such distance
     * clamped to 0, or +infinity if none. Example: normal (1,0,0), box x1 = 5 and x = 5.1 give
     * 0.1, which is supported.
     */
    public static double surfaceDistance(List<Box> solids, V position, V normal) {
        double tol = 1.0E-7;
        int axis = Math.abs(normal.x) > 0.5 ? 0 : Math.abs(normal.y) > 0.5 ? 1 : 2;
        double[] p = {position.x, position.y, position.z};
        double[] n = {normal.x, normal.y, normal.z};
        double side = n[axis];
        double best = Double.POSITIVE_INFINITY;
        for (Box b : solids) {
            double lx = b.x0, ly = b.y0, lz = b.z0, ux = b.x1, uy = b.y1, uz = b.z1;
            double distance = (p[axis] - (side > 0 ? new double[]{lx, ly, lz, ux, uy, uz}[axis + 3] : new double[]{lx, ly, lz, ux, uy, uz}[axis])) * side;
            if (distance < -tol || distance > PROBE)
                continue;
            double[] low = {lx, ly, lz}, high = {ux, uy, uz};
            boolean over = true;
            for (int i = 0; i < 3; i++)
                if (i != axis && (p[i] <= low[i] + tol || p[i] >= high[i] - tol))
                    over = false;
            if (over)
                best = Math.min(best, Math.max(0, distance));
        }
        return best;
    }

    public static boolean supported(List<Box> solids, V position, V normal) {
        return Double.isFinite(surfaceDistance(solids, position, normal));
    }

    public static boolean acquire(State state, List<Box> solids, V position, V forward) {
        return acquire(state, solids, position, forward, false);
    }

    public static boolean acquire(State state, List<Box> solids, V position, V forward, boolean ground) {
        // ground = true only excludes ceilings; floors (positive y normals) are always skipped in
        // select.
        return select(state, solids, position, forward, ground, normal -> true);
    }

    private static boolean select(State state, List<Box> solids, V position, V forward, boolean ground,
            Predicate<V> allowed) {
        return select(state, solids, position, forward, ground, allowed, true);
    }

    private static boolean select(State state, List<Box> solids, V position, V forward, boolean ground,
            Predicate<V> allowed, boolean requireFacing) {
        // Refuses during the detach cooldown or when the position is inside a solid.
        if (state.detach > 0 || !clear(solids, position))
            return false;
        V best = ZERO;
        double bestDistance = PROBE;
        for (V normal : NORMALS) {
            // Floors are never candidates, and the allowed predicate can reject further faces.
            if (normal.y > 0 || ground && normal.y < 0 || !allowed.test(normal))
                continue;
            double distance = surfaceDistance(solids, position, normal);
            // Ceilings are taken regardless of the look direction; walls must be
            // faced when requireFacing is set.
            if (distance < bestDistance && (!requireFacing || normal.y < 0 || forward.dot(normal) < -0.15)) {
                bestDistance = distance;
                best = normal;
            }
        }
        if (best == ZERO)
            return false;
        state.normal = best;
        // Projects the look onto the chosen plane. Walls always get UP, so forward input climbs;
        // ceilings get the flattened look. Example: ceiling (0,-1,0) and look (0.6,0.8,0) give
        // (0.6,0,0), whose unit is (1,0,0). Looking straight up flattens to near zero, which falls
        // back to (0,0,1).
        V rejected = forward.add(best.mul(-forward.dot(best)));
        state.forward = best.y == 0 ? UP : rejected.unit();
        if (state.forward.length() < .5)
            state.forward = new V(0, 0, 1);
        return true;
    }

    /** Whether the wall face offers more than one block of continuous height at the player's position. */
    public static boolean tallWall(List<Box> solids, V position, V normal, double height, double floorY) {
        // Rejects an infinite floorY, a height of zero or less, and horizontal faces such as
        // floors and ceilings.
        if (!Double.isFinite(floorY) || height <= 0 || normal.y() != 0)
            return false;
        boolean xWall = Math.abs(normal.x()) > .5;
        double side = xWall ? normal.x() : normal.z();
        for (Box wall : solids) {
            // Only boxes that support the position on this normal define the plane.
            if (!supported(List.of(wall), position, normal))
                continue;
            double plane = xWall ? (side > 0 ? wall.x1 : wall.x0) : (side > 0 ? wall.z1 : wall.z0);
            ArrayList<double[]> column = new ArrayList<>();
            for (Box part : solids) {
                double faceDistance = xWall ? (side > 0 ? part.x1 : part.x0) : (side > 0 ? part.z1 : part.z0);
                double along = xWall ? position.z : position.x;
                double min = xWall ? part.z0 : part.x0, max = xWall ? part.z1 : part.x1;
                if (Math.abs(faceDistance - plane) > 1.0E-7 || along <= min + 1.0E-7 || along >= max - 1.0E-7)
                    continue;
                // Each coplanar box spanning the position horizontally contributes the range
                // [max(floorY, y0 + height), y1 - height]. Example: y0 = 0, y1 = 3, height 0.5,
                // floorY 0 gives [0.5, 2.5].
                double intervalMin = Math.max(floorY, part.y0 + height), intervalMax = part.y1 - height;
                if (intervalMax > intervalMin + 1.0E-7)
                    column.add(new double[]{intervalMin, intervalMax});
            }
            column.sort(Comparator.comparingDouble(a -> a[0]));
            double currentMin = Double.NaN, currentMax = Double.NaN;
            for (double[] part : column) {
                // Intervals are merged in ascending order. A merged run longer than 1.000001
                // counts when position.y lies within the run widened by height on each side; in
                // the example above, y must lie strictly between 0 and 3.
                if (Double.isNaN(currentMin) || part[0] > currentMax + 1.0E-7) {
                    currentMin = part[0];
                    currentMax = part[1];
                } else
                    currentMax = Math.max(currentMax, part[1]);
                if (currentMax - currentMin > 1.000001
                        && position.y > currentMin - height + 1.0E-7 && position.y < currentMax + height - 1.0E-7)
                    return true;
            }
        }
        return false;
    }

    public static boolean grab(State state, List<Box> solids, V position, V forward, double shoulder, double floorY,
            int requestedFace) {
        // An infinite floorY means no grab at all.
        if (!Double.isFinite(floorY))
            return false;
        return select(state, solids, position, forward, false, normal -> {
            int face = -1;
            for (int i = 0; i < NORMALS.length; i++)
                if (normal.equals(NORMALS[i]))
                    face = i;
            // A negative requestedFace accepts any face. The player must face into the face, and
            // only walls also need tallWall, with the shoulder value as its height.
            return (requestedFace < 0 || requestedFace == face)
                    && forward.dot(normal) < -0.15 && (normal.y() < 0 || tallWall(solids, position, normal, shoulder, floorY));
        });
    }

    /** Keeps the attached face while it still supports the player, otherwise looks for another one. */
    public static void observe(State state, List<Box> solids, V before, V look, boolean ground) {
        // Being on the ground always detaches.
        if (ground) {
            state.normal = ZERO;
            return;
        }
        if (!state.attached())
            return;
        // Looking around does not re-acquire a face; only losing support does.
        if (state.normal.y() > 0 || !supported(solids, before, state.normal)) {
            state.normal = ZERO;
            // The replacement face need not be looked at, because requireFacing is false. If
            // nothing qualifies, the state stays detached.
            select(state, solids, before, look, false, normal -> true, false);
        }
    }

    /** Moves along the attached surface, turning onto adjacent faces at edges and corners. */
    public static V step(State state, List<Box> solids, V position, double forward, double strafe, boolean jump) {
        if (state.detach > 0)
            state.detach--;
        // Only the rising edge of jump releases. Holding jump keeps jumping true, so it does not
        // release again on later calls.
        if (jump && !state.jumping) {
            state.jumping = true;
            state.release();
            return position;
        }
        state.jumping = jump;
        if (!state.attached())
            return position;
        // Detaches when neither the position nor a point 0.16 ahead along forward is supported.
        if (!supported(solids, position, state.normal)
                && !supported(solids, position.add(state.forward.mul(.16)), state.normal)) {
            state.normal = ZERO;
            return position;
        }
        double magnitude = Math.hypot(forward, strafe);
        if (magnitude < 1.0E-3)
            return position;
        // Input longer than 1 is normalized and shorter input is kept. Example: forward 1 and
        // strafe 1 give a magnitude of about 1.414 and f = s ≈ 0.707, with each sub-step 0.035
        // long, so one call moves at most 0.21 over six sub-steps.
        double f = forward / Math.max(1, magnitude), s = strafe / Math.max(1, magnitude);
        V current = position;
        for (int i = 0; i < 6; i++) {
            // Strafe uses normal × forward as the sideways axis on the face.
            V desired = state.forward.mul(f).add(state.normal.cross(state.forward).mul(s)).unit();
            if (desired.length() < .5)
                break;
            V next = current.add(desired.mul(0.035 * Math.min(1, magnitude)));
            if (clear(solids, next)) {
                if (supported(solids, next, state.normal)) {
                    current = next;
                    continue;
                }
                // The new face is the axis nearest the movement, and its forward points into the
                // old surface, signed by the forward input.
                V turned = closestAxis(desired), turnedForward = state.normal.mul(-1);
                V probe = next.add(turnedForward.mul(.16));
                // Wrap around an outside edge onto the adjacent face if it supports the player.
                if (Math.abs(turned.dot(state.normal)) < .1 && clear(solids, probe)
                        && supported(solids, probe, turned)) {
                    state.normal = turned;
                    state.forward = turnedForward.mul(f < 0 ? -1 : 1);
                    current = next;
                    continue;
                }
                // Still supported at the current position: stay in place.
                if (supported(solids, current, state.normal)) {
                    // Leaves current unchanged and goes on to the remaining sub-steps.
                    continue;
                }
                // No support left: detach.
                state.normal = ZERO;
                return current;
            }
            // The next point is blocked, so this is an inside corner: the new normal is the axis
            // opposite the movement. Movement stops unless that axis is perpendicular to the
            // current normal.
            V turned = closestAxis(desired.mul(-1));
            if (Math.abs(turned.dot(state.normal)) > .1)
                return current;
            // Crossing an inside corner turns the local forward onto the new face.
            V turnedForward = state.normal.mul(f < 0 ? -1 : 1);
            state.normal = turned;
            state.forward = turnedForward;
        }
        return current;
    }

    /**
     * Picks the largest dot product, with ties going to the earlier entry; a ZERO input returns
     * NORMALS[0].
     */
    public static V closestAxis(V v) {
        V best = NORMALS[0];
        double dot = -1_000_000_000;
        for (V normal : NORMALS)
            if (v.dot(normal) > dot) {
                dot = v.dot(normal);
                best = normal;
            }
        return best;
    }

    /**
     * Returns the NORMALS index whose dot product with the attached normal exceeds 0.9, or -1 when
     * detached or when none matches.
     */
    public static int face(State state) {
        if (!state.attached())
            return -1;
        for (int i = 0; i < NORMALS.length; i++)
            if (state.normal.dot(NORMALS[i]) > .9)
                return i;
        return -1;
    }

    private AssassinSurfaceSolver() {
    }
}

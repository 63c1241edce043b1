package net.mcreator.akashiclibrary.mech.arms.octo;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Grip surfaces: enumerates the exposed block faces near a body, tests whether a position is still
 * held by them, and clamps motion so the body does not slip off.
 *
 * <h2>Enumeration</h2>
 * {@link #faces} scans the blocks within a radius and keeps every {@link Face face} that is not buried
 * in or covered by its neighbour.
 *
 * <h2>Hold</h2>
 * {@link #held} reports whether a position still has a grip: at least {@link #HELD} horizontal
 * quadrants around the body must have a face within reach, or one block must offer faces on two axes
 * within reach.
 */
public final class Grips {

    /** Number of horizontal body quadrants checked for a contact. */
    public static final int SLOTS = 4;

    /** Contacts needed to keep a body on the wall. */
    public static final int HELD = 2;

    /** Offset off a face used as the target of the line-of-sight probe. */
    private static final double CLEARANCE = 0.05;

    private static final Direction[] DIRECTIONS = Direction.values();

    private static final Direction.Axis[] AXES = Direction.Axis.values();

    /** Smallest side length, in block units, for a face rect to count. */
    private static final double MIN_FACE = 0.5;

    /** Floating-point tolerance. */
    private static final double EPS = 1.0E-4;

    /** Largest distance between a face and the block boundary for the face to be treated as flush. */
    private static final double GAP = 0.2;

    /** Every direction bit. */
    private static final int ANY = (1 << DIRECTIONS.length) - 1;

    /** Grid cell of a full block: every side bit and every full-side bit. */
    private static final short ALL_BITS = (short)((1 << 12) - 1);

    private static final Sides NO_SIDES = new Sides(new AABB[DIRECTIONS.length], 0);

    /**
     * Built eagerly at class init; this needs DIRECTIONS and AXES declared above it, since sides()
     * reads them.
     */
    private static final Sides FULL_SIDES = sides(Shapes.m_83144_());

    /** Face rects per collision shape, weakly keyed by shape identity. */
    private static final Cache<VoxelShape, Sides> SIDES = CacheBuilder.newBuilder().weakKeys().build();

    /**
     * A planar patch of collision surface that {@code block} exposes towards {@code dir}, in world space;
     * {@link #dir} is the outward normal.
     */
    public record Face(BlockPos block, Direction dir, AABB rect) {}

    /**
     * Per-{@link Direction#ordinal} face rects in block-local space (null entry = no face on that side), and
     * the bit mask of sides whose rect is fully tiled by the shape.
     */
    private record Sides(AABB[] rect, int solid) {}

    private Grips() {}

    public static Vec3 body(Entity entity) {
        return entity.m_20191_().m_82399_();
    }

    /** Every exposed face of the blocks within {@code radius} of {@code center}. */
    public static List<Face> faces(Level level, Vec3 center, double radius) {
        return scan(level, center, radius);
    }

    /** Collects the exposed faces of the blocks within {@code radius} of {@code center}. */
    public static List<Face> scan(BlockGetter level, Vec3 center, double radius) {
        List<Face> out = new ArrayList<>();
        scan(level, center, radius, out);
        return out;
    }

    /** Whether the block has a face on side {@code dir} that its neighbour does not cover. */
    static boolean gripFace(BlockGetter level, BlockPos pos, Direction dir) {
        AABB rect = faceRect(level, pos, dir);
        return rect != null && !covered(level, pos, dir, rect);
    }

    /**
     * Whether the neighbouring block closes the face: it is unloaded, full, sturdy on the facing side, or
     * has a solid facing side flush against the face that spans the whole rect. A face set back from the
     * block boundary by more than {@link #GAP} is never covered.
     */
    private static boolean covered(BlockGetter level, BlockPos pos, Direction dir, AABB rect) {
        Direction.Axis axis = dir.m_122434_();
        boolean positive = dir.m_122421_() == Direction.AxisDirection.POSITIVE;
        double plane = positive ? rect.m_82374_(axis) : rect.m_82340_(axis);
        // The face must lie within GAP of the block boundary; for a positive face the boundary is
        // the block coordinate plus one.
        if (Math.abs(plane - (pos.m_123304_(axis) + (positive ? 1 : 0))) > GAP) {
            return false; // face set back from the block boundary
        }
        BlockPos nb = pos.m_121945_(dir);
        Direction into = dir.m_122424_();
        // Unloaded neighbours close the face, so no grip is offered into unloaded terrain.
        if (level instanceof Level world && !world.m_46805_(nb)) return true;
        BlockState state = level.m_8055_(nb);
        Sides cell = sides(level, nb, state);
        AABB opposite = cell.rect[into.ordinal()];
        // A neighbour with no face towards this block never covers it, even when sturdy checks
        // would pass.
        if (opposite == null) return false;
        // A full neighbour, or one sturdy on the facing side, closes the face.
        if (state.m_60838_(level, nb) || state.m_60783_(level, nb, into)) return true;
        if ((cell.solid & bit(into)) == 0) return false; // neighbour's facing side is not fully solid
        opposite = opposite.m_82386_(nb.m_123341_(), nb.m_123342_(), nb.m_123343_());
        if (Math.abs((positive ? opposite.m_82340_(axis) : opposite.m_82374_(axis)) - plane) > GAP) {
            return false; // the faces are not flush
        }
        // On both tangent axes the neighbour's rect must contain this one, within EPS.
        for (Direction.Axis other : AXES) {
            if (other != axis && (opposite.m_82340_(other) > rect.m_82340_(other) + EPS
                || opposite.m_82374_(other) < rect.m_82374_(other) - EPS)) {
                return false; // only part of the face is covered
            }
        }
        return true;
    }

    /** World-space face rect of the block on side {@code dir}, or null if it has none. */
    static AABB faceRect(BlockGetter level, BlockPos pos, Direction dir) {
        AABB rect = sides(level, pos, level.m_8055_(pos)).rect[dir.ordinal()];
        return rect == null ? null : rect.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /**
     * Per-side face rects of a block, cached per shape; air, full blocks and blocks without collision
     * are answered without reading the shape's boxes.
     */
    private static Sides sides(BlockGetter level, BlockPos pos, BlockState state) {
        if (state.m_60795_()) return NO_SIDES;
        if (state.m_60838_(level, pos)) return FULL_SIDES;
        if (state.m_60812_(level, pos).m_83281_()) return NO_SIDES; // no collision
        VoxelShape shape = state.m_60816_(level, pos);
        Sides rect = SIDES.getIfPresent(shape);
        if (rect == null) {
            rect = sides(shape);
            SIDES.put(shape, rect);
        }
        return rect;
    }

    /**
     * Reduces a shape's boxes, clipped to the unit cube, to at most one face rect per side.
     *
     * <p>On each side only the boxes reaching the outermost plane count. If they tile their bounding rect,
     * that rect is the face and the side is marked solid; otherwise the largest single box there is used.
     * Rects narrower than {@link #MIN_FACE} on either tangent axis are dropped.
     */
    private static Sides sides(VoxelShape collision) {
        List<AABB> parts = new ArrayList<>();
        for (AABB part : collision.m_83299_()) {
            AABB shape = new AABB(
                Mth.m_14008_(part.f_82288_, 0.0, 1.0), Mth.m_14008_(part.f_82289_, 0.0, 1.0),
                Mth.m_14008_(part.f_82290_, 0.0, 1.0), Mth.m_14008_(part.f_82291_, 0.0, 1.0),
                Mth.m_14008_(part.f_82292_, 0.0, 1.0), Mth.m_14008_(part.f_82293_, 0.0, 1.0)
            );
            // Boxes flattened to zero thickness by the clip are dropped, so they cannot set a
            // plane.
            if (shape.m_82362_() > EPS && shape.m_82376_() > EPS && shape.m_82385_() > EPS) parts.add(shape);
        }
        if (parts.isEmpty()) return NO_SIDES;
        AABB[] rect = new AABB[DIRECTIONS.length];
        int solid = 0;
        double[] mn = new double[3];
        double[] mx = new double[3];
        for (Direction dir : DIRECTIONS) {
            Direction.Axis axis = dir.m_122434_();
            boolean positive = dir.m_122421_() == Direction.AxisDirection.POSITIVE;
            // The outermost plane among all boxes for this side: the largest max for positive
            // sides, the smallest min for negative ones.
            double plane = positive ? -Double.MAX_VALUE : Double.MAX_VALUE;
            for (AABB part : parts) {
                plane = positive ? Math.max(plane, part.m_82374_(axis)) : Math.min(plane, part.m_82340_(axis));
            }
            Arrays.fill(mn, Double.MAX_VALUE);
            Arrays.fill(mx, -Double.MAX_VALUE);
            double sum = 0;
            double biggest = 0;
            AABB top = null;
            for (AABB part : parts) {
                // Only boxes reaching the outermost plane form the face; recessed boxes are
                // ignored.
                if (Math.abs((positive ? part.m_82374_(axis) : part.m_82340_(axis)) - plane) > EPS) continue;
                double area = 1;
                for (Direction.Axis tangent : AXES) {
                    if (tangent == axis) continue;
                    mn[tangent.ordinal()] = Math.min(mn[tangent.ordinal()], part.m_82340_(tangent));
                    mx[tangent.ordinal()] = Math.max(mx[tangent.ordinal()], part.m_82374_(tangent));
                    area *= part.m_82374_(tangent) - part.m_82340_(tangent);
                }
                sum += area;
                if (area > biggest) {
                    biggest = area;
                    top = part;
                }
            }
            mn[axis.ordinal()] = mx[axis.ordinal()] = plane;
            AABB box = new AABB(mn[0], mn[1], mn[2], mx[0], mx[1], mx[2]);
            double boxArea = 1;
            for (Direction.Axis tangent : AXES) {
                if (tangent != axis) boxArea *= mx[tangent.ordinal()] - mn[tangent.ordinal()];
            }
            // The side is solid when the areas of the boxes on the plane add up to their bounding
            // rect. A bottom slab gives a full 1x1 UP rect at y = 0.5, which is solid. Its EAST
            // rect is 0.5 high by 1 wide, and it is still kept as wide enough.
            if (sum >= boxArea - EPS) {
                solid |= bit(dir);
            }
            else {
                mn[axis.ordinal()] = mx[axis.ordinal()] = plane;
                for (Direction.Axis tangent : AXES) {
                    if (tangent != axis) {
                        // Fallback to the largest single box on the plane; top is non-null because
                        // at least one box reaches the plane.
                        mn[tangent.ordinal()] = top.m_82340_(tangent);
                        mx[tangent.ordinal()] = top.m_82374_(tangent);
                    }
                }
                box = new AABB(mn[0], mn[1], mn[2], mx[0], mx[1], mx[2]);
            }
            boolean wide = true;
            for (Direction.Axis tangent : AXES) {
                // Example: a rect 0.4 wide fails MIN_FACE of 0.5 and leaves the side null.
                if (tangent != axis && box.m_82374_(tangent) - box.m_82340_(tangent) < MIN_FACE - EPS) wide = false;
            }
            // Too narrow to grip: no face on this side.
            if (wide) rect[dir.ordinal()] = box;
        }
        return new Sides(rect, solid);
    }

    /**
     * Adds the exposed faces near {@code center} to {@code out}.
     *
     * <p>First reads a grid of per-cell side bits reaching one block past the scanned blocks, then drops
     * each face that is flush against a full neighbour side or covered by its neighbour.
     */
    private static void scan(BlockGetter level, Vec3 center, double radius, List<Face> out) {
        // One block of margin past the radius. For radius 2.5, r is 4 and dim is 11, giving 1331
        // grid cells.
        int r = Mth.m_14165_(radius) + 1;
        int dim = 2 * r + 3; // scanned cube plus a ring of neighbour cells
        // Grid index 1 maps to -r from the centre block, so index 0 and dim-1 are the neighbour
        // ring only.
        BlockPos origin = BlockPos.m_274446_(center).m_7918_(-r - 1, -r - 1, -r - 1);
        short[] grid = new short[dim * dim * dim];
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int x = 0; x < dim; x++) for (int y = 0; y < dim; y++) for (int z = 0; z < dim; z++) {
            cur.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
            grid[(x * dim + y) * dim + z] = cell(level, cur);
        }
        double radiusSq = radius * radius;
        // Interior cells only, so reading the neighbour at plus or minus one on any axis always
        // stays inside the grid.
        for (int x = 1; x < dim - 1; x++) for (int y = 1; y < dim - 1; y++) for (int z = 1; z < dim - 1; z++) {
            int m = grid[(x * dim + y) * dim + z];
            if ((m & ANY) == 0) continue; // no face on any side
            BlockPos pos = origin.m_7918_(x, y, z);
            // skip blocks whose box lies entirely beyond the radius
            if (new AABB(pos).m_272282_(center) > radiusSq) continue;
            // A full block's cell is ALL_BITS, so its rects come from FULL_SIDES without a state
            // lookup.
            Sides sides = m == ALL_BITS ? FULL_SIDES : sides(level, pos, level.m_8055_(pos));
            for (Direction dir : DIRECTIONS) {
                AABB flat = sides.rect[dir.ordinal()];
                if (flat == null) continue;
                Direction.Axis axis = dir.m_122434_();
                double depth = dir.m_122421_() == Direction.AxisDirection.POSITIVE
                    ? 1 - flat.m_82374_(axis) : flat.m_82340_(axis);
                AABB world = null;
                // Only faces within GAP of the block boundary can touch a neighbour; deeper faces
                // are always kept, matching the set-back rule in covered.
                if (depth <= GAP) {
                    int next = grid[((x + dir.m_122429_()) * dim + y + dir.m_122430_()) * dim + z + dir.m_122431_()];
                    // A flush face against a sturdy neighbour side is dropped from the grid bits
                    // alone, without reading shapes.
                    if (depth < EPS && (next & full(dir.m_122424_())) != 0) continue; // flush against a full side
                    // covered is consulted only when the neighbour has some face on the opposite
                    // side; otherwise the face is kept.
                    if ((next & bit(dir.m_122424_())) != 0) {
                        world = flat.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                        if (covered(level, pos, dir, world)) continue;
                    }
                }
                // Reuses the translated rect when it was already computed for the cover test.
                out.add(new Face(pos, dir, world != null ? world : flat.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())));
            }
        }
    }

    /**
     * One cell of the {@link #scan} grid: bits 0-5 mark sides with a face rect, bits 6-11 those sides that
     * are also sturdy. Unloaded positions and positions outside the world border read as empty.
     */
    private static short cell(BlockGetter level, BlockPos pos) {
        // Unloaded or out-of-border cells read as 0, so they neither offer faces nor mark sides
        // sturdy in the grid.
        if (level instanceof Level world && (!world.m_46805_(pos) || !world.m_6857_().m_61937_(pos))) return 0;
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return 0;
        if (state.m_60838_(level, pos)) return ALL_BITS;
        Sides sides = sides(level, pos, state);
        int bits = 0;
        for (Direction dir : DIRECTIONS) {
            if (sides.rect[dir.ordinal()] == null) continue;
            bits |= bit(dir);
            // Full bits are set only for sides that also have a face rect.
            if (state.m_60783_(level, pos, dir)) bits |= full(dir);
        }
        return (short)bits;
    }

    private static int bit(Direction dir) {
        return 1 << dir.ordinal();
    }

    private static int full(Direction dir) {
        // Full-side bits sit above the six side bits, at bits 6 to 11.
        return 1 << (DIRECTIONS.length + dir.ordinal());
    }

    // === hold test ===

    /**
     * How many of the {@link #SLOTS} horizontal quadrants around {@code centre} have a face within
     * {@code reach}. A count below {@link #HELD} is raised to {@code HELD} when a single block offers faces
     * on two axes within reach.
     */
    public static int count(List<Face> faces, Vec3 centre, double reach) {
        double reach2 = reach * reach;
        int contacts = 0;
        View view = new View(centre);
        // The break counts each quadrant at most once. A face straddling the centre in x or z can
        // satisfy two quadrants.
        for (int quadrant = 0; quadrant < SLOTS; quadrant++) for (Face contact : faces) {
            if (view.quadrantDist2(contact, quadrant) <= reach2) {
                contacts++;
                break;
            }
        }
        return contacts < HELD && edge(faces, view, reach2) ? HELD : contacts;
    }

    /**
     * Whether one block has faces within reach on at least two different axes. Faces of the same block are
     * expected to be consecutive in {@code faces}.
     */
    private static boolean edge(List<Face> faces, View view, double reach2) {
        BlockPos block = null;
        int axes = 0;
        // The block resets only when it changes, so faces of one block must be adjacent. scan
        // emits all six sides of a block before moving to the next.
        for (Face face : faces) {
            if (!face.block.equals(block)) {
                block = face.block;
                axes = 0;
            }
            if (view.dist2(face) > reach2) continue;
            axes |= 1 << face.dir.m_122434_().ordinal();
            // Two axes means a corner or edge of one block, which counts as a full hold even with
            // fewer quadrant contacts.
            if (Integer.bitCount(axes) >= HELD) return true;
        }
        return false;
    }

    /** {@link #count} at the threshold: the entity is on the wall. */
    public static boolean held(List<Face> faces, Vec3 centre, double reach) {
        return count(faces, centre, reach) >= HELD;
    }

    /**
     * Clamps {@code motion} so the entity's body stays held by {@code faces}, after collision. Returns the
     * candidate that makes the most progress along the motion, or zero if none does.
     */
    public static Vec3 clampHeld(Level level, Entity entity, Vec3 motion, double reach, List<Face> faces) {
        return clampHeld(body(entity), motion, reach, faces, value -> collide(level, entity, value));
    }

    /** The solve, with the body position and collision passed in - pure over them. */
    public static Vec3 clampHeld(Vec3 centre, Vec3 motion, double reach, List<Face> faces, UnaryOperator<Vec3> collision) {
        // A negligible motion, with squared length below 1e-8, yields zero.
        if (motion.m_82556_() < 1.0E-8) return Vec3.f_82478_;
        Vec3 dir = motion.m_82541_();
        Vec3 best = Vec3.f_82478_;
        // The starting threshold rejects candidates whose progress along the direction is
        // negligible, so zero is returned when nothing moves forward.
        double bestDot = 1.0E-4;
        // The full motion, then with each axis dropped in turn, then the vertical part alone.
        Vec3[] sets = {
            motion,
            new Vec3(0, motion.f_82480_, motion.f_82481_),
            new Vec3(motion.f_82479_, 0, motion.f_82481_),
            new Vec3(motion.f_82479_, motion.f_82480_, 0),
            new Vec3(0, motion.f_82480_, 0)
        };
        for (Vec3 set : sets) {
            if (set.m_82556_() < 1.0E-8) continue;
            Vec3 slide = collision.apply(set);
            if (held(faces, centre.m_82549_(slide), reach)) {
                double dot = slide.m_82526_(dir);
                if (dot > bestDot + 1.0E-6) {
                    best = slide;
                    bestDot = dot;
                }
                // The full motion passing unchanged wins outright and skips the remaining
                // candidates.
                if (set == motion && slide.m_82557_(motion) < 1.0E-10) return slide;
                continue;
            }
            // Not held at the full step: bisect for the largest fraction that still holds.
            double lo = 0;
            double hi = 1;
            // Eight halvings locate the held fraction to 1/256 of the candidate.
            for (int i = 0; i < 8; i++) {
                double mid = (lo + hi) * 0.5;
                if (held(faces, centre.m_82549_(collision.apply(set.m_82490_(mid))), reach)) lo = mid;
                else hi = mid;
            }
            // When even tiny fractions fail, lo stays 0 and this candidate adds no progress.
            Vec3 partial = collision.apply(set.m_82490_(lo));
            double dot = partial.m_82526_(dir);
            if (dot > bestDot + 1.0E-6) {
                best = partial;
                bestDot = dot;
            }
            if (set == motion && partial.m_82557_(motion) < 1.0E-10) return partial;
        }
        return best;
    }

    /** Motion resolved against collisions of the entity's bounding box. */
    public static Vec3 collide(Level level, Entity entity, Vec3 motion) {
        return Entity.m_198894_(entity, motion, entity.m_20191_(), level, List.of());
    }

    // === committed grips ===

    /**
     * Whether a committed grip still holds: the point lies on its block within {@code reach} of
     * {@code centre}, the block and the block in front are loaded and inside the world border, and the face
     * still exists, contains the point, is not covered and is visible from {@code centre}.
     */
    public static boolean valid(BlockGetter level, Grip grip, Vec3 centre, double reach) {
        BlockPos pos = grip.block();
        Direction dir = grip.face();
        Vec3 hit = grip.point();
        // The point may sit up to 0.02 outside the block, which tolerates floating-point drift on
        // the surface.
        if (!new AABB(pos).m_82400_(0.02).m_82390_(hit)) return false;
        if (hit.m_82557_(centre) > reach * reach) return false;
        // The block in front must also be loaded, because covered treats an unloaded neighbour as
        // closing the face.
        if (level instanceof Level world
            && (!world.m_46805_(pos) || !world.m_46805_(pos.m_121945_(dir)) || !world.m_6857_().m_61937_(pos)))
            return false;
        AABB face = faceRect(level, pos, dir);
        return face != null && face.m_82400_(0.02).m_82390_(hit)
            && !covered(level, pos, dir, face) // a face closed after the commit is gone even if the shape survives
            && visible(level, centre, hit, dir);
    }

    /**
     * Whether no collision shape lies between {@code centre} and a point just off {@code point} along
     * {@code dir}. Unloaded chunks count as blocking.
     */
    static boolean visible(BlockGetter level, Vec3 centre, Vec3 point, Direction dir) {
        // Offset the target CLEARANCE off the surface so the ray ends in the air in front of the
        // face, not inside the gripped block.
        Vec3 face = point.m_82520_(dir.m_122429_() * CLEARANCE, dir.m_122430_() * CLEARANCE, dir.m_122431_() * CLEARANCE);
        Vec3 end = centre.m_82549_(face.m_82546_(centre).m_82490_(1 - 1.0E-4)); // stop just short of the target
        Boolean blocked = BlockGetter.m_151361_(centre, end, null, (context, pos) -> {
            // Unloaded terrain counts as a hit.
            if (level instanceof Level world && !world.m_46749_(pos)) return Boolean.TRUE;
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) return null;
            VoxelShape shape = state.m_60812_(level, pos);
            // Returning null continues the traversal; any non-null result stops it and reports
            // blocked.
            return !shape.m_83281_() && shape.m_83220_(centre, end, pos) != null ? Boolean.TRUE : null;
        }, context -> null);
        // The miss handler returns null, so an unobstructed ray reads as visible.
        return blocked == null;
    }
    // === spatial query ===

    /** Squared distances from a fixed centre to faces. */
    private static final class View {
        private final Vec3 centre;

        View(Vec3 centre) {
            this.centre = centre;
        }

        /** Distance to the part of the face lying in the given horizontal quadrant. */
        double quadrantDist2(Face face, int quadrant) {
            return worldDist2(face, centre, quadrant);
        }

        double dist2(Face face) {
            return rectDist2(face, centre.f_82479_, centre.f_82480_, centre.f_82481_);
        }

    }

    /**
     * Squared distance from {@code centre} to the part of the face on the quadrant's side of the centre in
     * x and z, or {@link Double#MAX_VALUE} if the face is behind the centre or has no part in the quadrant.
     */
    private static double worldDist2(Face face, Vec3 centre, int quadrant) {
        AABB rect = face.rect;
        if (behind(face, centre.m_82507_(face.dir.m_122434_()))) return Double.MAX_VALUE;
        // Only x and z are clipped to the quadrant; the full vertical extent of the rect always
        // counts.
        double minX = rect.f_82288_, maxX = rect.f_82291_, minZ = rect.f_82290_, maxZ = rect.f_82293_;
        // Quadrant signs: 0 is +x+z, 1 is -x+z, 2 is +x-z, 3 is -x-z. The rect is clipped to the
        // half-planes on that side of the centre.
        if (sx(quadrant) > 0) minX = Math.max(minX, centre.f_82479_); else maxX = Math.min(maxX, centre.f_82479_);
        if (sz(quadrant) > 0) minZ = Math.max(minZ, centre.f_82481_); else maxZ = Math.min(maxZ, centre.f_82481_);
        if (minX > maxX || minZ > maxZ) return Double.MAX_VALUE;
        double dx = centre.f_82479_ - Mth.m_14008_(centre.f_82479_, minX, maxX);
        double dy = centre.f_82480_ - Mth.m_14008_(centre.f_82480_, rect.f_82289_, rect.f_82292_);
        double dz = centre.f_82481_ - Mth.m_14008_(centre.f_82481_, minZ, maxZ);
        return dx * dx + dy * dy + dz * dz;
    }

    /** Squared distance to the face rect, or {@link Double#MAX_VALUE} if the point is behind the face. */
    private static double rectDist2(Face face, double x, double y, double z) {
        AABB rect = face.rect;
        if (behind(face, face.dir.m_122434_().m_6150_(x, y, z))) return Double.MAX_VALUE;
        double dx = x - Mth.m_14008_(x, rect.f_82288_, rect.f_82291_);
        double dy = y - Mth.m_14008_(y, rect.f_82289_, rect.f_82292_);
        double dz = z - Mth.m_14008_(z, rect.f_82290_, rect.f_82293_);
        return dx * dx + dy * dy + dz * dz;
    }

    /** Whether a coordinate along the face normal lies on or behind the face plane. */
    private static boolean behind(Face face, double along) {
        Direction.Axis axis = face.dir.m_122434_();
        double plane = face.dir.m_122421_() == Direction.AxisDirection.POSITIVE
            ? face.rect.m_82374_(axis) : face.rect.m_82340_(axis);
        return (along - plane) * face.dir.m_122421_().m_122540_() <= 0;
    }

    /** Sign of the quadrant along x. */
    private static int sx(int quadrant) {
        return (quadrant & 1) == 0 ? 1 : -1;
    }

    /** Sign of the quadrant along z. */
    private static int sz(int quadrant) {
        return (quadrant & 2) == 0 ? 1 : -1;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: an axis-aligned bounding box.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    /** The unit box of a block. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public double m_82340_(Direction.Axis axis) {
        return switch (axis) {
            case X -> f_82288_;
            case Y -> f_82289_;
            case Z -> f_82290_;
        };
    }

    public double m_82374_(Direction.Axis axis) {
        return switch (axis) {
            case X -> f_82291_;
            case Y -> f_82292_;
            case Z -> f_82293_;
        };
    }

    public double m_82362_() {
        return f_82291_ - f_82288_;
    }

    public double m_82376_() {
        return f_82292_ - f_82289_;
    }

    public double m_82385_() {
        return f_82293_ - f_82290_;
    }

    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2.0D, (f_82289_ + f_82292_) / 2.0D, (f_82290_ + f_82293_) / 2.0D);
    }

    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82400_(double amount) {
        return m_82377_(amount, amount, amount);
    }

    public AABB m_165897_(double x, double y, double z) {
        return m_82377_(-x, -y, -z);
    }

    public AABB m_82406_(double amount) {
        return m_82400_(-amount);
    }

    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82383_(Vec3 by) {
        return m_82386_(by.f_82479_, by.f_82480_, by.f_82481_);
    }

    public AABB m_82338_(BlockPos by) {
        return m_82386_(by.m_123341_(), by.m_123342_(), by.m_123343_());
    }

    /** Stretched in the direction of the given offset. */
    public AABB m_82363_(double x, double y, double z) {
        double minX = f_82288_, minY = f_82289_, minZ = f_82290_, maxX = f_82291_, maxY = f_82292_, maxZ = f_82293_;
        if (x < 0) minX += x; else maxX += x;
        if (y < 0) minY += y; else maxY += y;
        if (z < 0) minZ += z; else maxZ += z;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public AABB m_82369_(Vec3 by) {
        return m_82363_(by.f_82479_, by.f_82480_, by.f_82481_);
    }

    /** The smallest box holding both. */
    public AABB m_82367_(AABB other) {
        return new AABB(Math.min(f_82288_, other.f_82288_), Math.min(f_82289_, other.f_82289_), Math.min(f_82290_, other.f_82290_),
                Math.max(f_82291_, other.f_82291_), Math.max(f_82292_, other.f_82292_), Math.max(f_82293_, other.f_82293_));
    }

    public boolean m_82381_(AABB other) {
        return f_82288_ < other.f_82291_ && f_82291_ > other.f_82288_ && f_82289_ < other.f_82292_
                && f_82292_ > other.f_82289_ && f_82290_ < other.f_82293_ && f_82293_ > other.f_82290_;
    }

    public boolean m_82390_(Vec3 point) {
        return point.f_82479_ >= f_82288_ && point.f_82479_ < f_82291_ && point.f_82480_ >= f_82289_
                && point.f_82480_ < f_82292_ && point.f_82481_ >= f_82290_ && point.f_82481_ < f_82293_;
    }

    /** The squared distance from a point to the nearest point of the box. */
    public double m_272282_(Vec3 point) {
        double dx = Math.max(Math.max(f_82288_ - point.f_82479_, point.f_82479_ - f_82291_), 0.0D);
        double dy = Math.max(Math.max(f_82289_ - point.f_82480_, point.f_82480_ - f_82292_), 0.0D);
        double dz = Math.max(Math.max(f_82290_ - point.f_82481_, point.f_82481_ - f_82293_), 0.0D);
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Where the segment from {@code from} to {@code to} enters the box; empty when it misses or starts
     * inside. As in the game, only a face crossed after the start counts: a segment starting on the
     * box and leaving it there misses.
     */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        if (m_82390_(from)) return Optional.empty();
        double[] lo = {f_82288_, f_82289_, f_82290_};
        double[] hi = {f_82291_, f_82292_, f_82293_};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double enter = 0.0D, exit = 1.0D;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1.0E-7D) {
                if (start[i] < lo[i] || start[i] > hi[i]) return Optional.empty();
                continue;
            }
            double t1 = (lo[i] - start[i]) / delta[i];
            double t2 = (hi[i] - start[i]) / delta[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit || exit <= 0.0D) return Optional.empty();
        }
        // Near the ends this differs from the game, which counts a face only when it is crossed
        // strictly between the two points: a segment ending exactly on a face, or starting on an
        // upper face and moving in, hits here at that end but misses in the game.
        return Optional.of(from.m_165921_(to, enter));
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, unlike the game, which uses Double.compare: here 0.0 equals -0.0 and a
        // NaN bound never equals itself.
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
                && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}

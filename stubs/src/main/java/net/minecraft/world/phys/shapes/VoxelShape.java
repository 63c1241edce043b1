// Stand-in for Minecraft 1.20.1 in this project: a block's shape, kept as a list of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public List<AABB> m_83299_() {
        return boxes;
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** The largest coordinate on an axis, or negative infinity when empty. */
    public double m_83297_(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB box : boxes) max = Math.max(max, box.m_82374_(axis));
        return max;
    }

    /** The nearest hit of the segment on this shape placed at {@code pos}, or null when it misses. */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        // This stub has no length check, while Minecraft returns null when the segment's squared
        // length is under 1.0E-7. When the start is inside the shape, Minecraft also reports a
        // point nudged 0.001 of the segment forward.
        Vec3 delta = to.m_82546_(from);
        for (AABB local : boxes) {
            AABB box = local.m_82338_(pos);
            if (box.m_82390_(from)) {
                return new BlockHitResult(from, Direction.m_122366_(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_), pos, true);
            }
            var hit = box.m_82371_(from, to);
            if (hit.isEmpty()) continue;
            Vec3 at = hit.get();
            double distance = at.m_82557_(from);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new BlockHitResult(at, face(box, at, delta), pos, false);
            }
        }
        return best;
    }

    /** The face of the box that a point on its surface lies on, facing against the ray. */
    private static Direction face(AABB box, Vec3 at, Vec3 delta) {
        double[] gaps = {
            delta.f_82479_ > 0 ? Math.abs(at.f_82479_ - box.f_82288_) : Math.abs(at.f_82479_ - box.f_82291_),
            delta.f_82480_ > 0 ? Math.abs(at.f_82480_ - box.f_82289_) : Math.abs(at.f_82480_ - box.f_82292_),
            delta.f_82481_ > 0 ? Math.abs(at.f_82481_ - box.f_82290_) : Math.abs(at.f_82481_ - box.f_82293_)
        };
        double[] d = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        int axis = 0;
        for (int i = 1; i < 3; i++) {
            if (d[i] != 0 && (d[axis] == 0 || gaps[i] < gaps[axis])) axis = i;
        }
        double[] normal = new double[3];
        normal[axis] = d[axis] > 0 ? -1 : 1;
        return Direction.m_122366_(normal[0], normal[1], normal[2]);
    }
}

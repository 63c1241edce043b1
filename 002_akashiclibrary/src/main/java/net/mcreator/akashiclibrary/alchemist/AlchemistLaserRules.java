package net.mcreator.akashiclibrary.alchemist;

import org.joml.Vector3d;

/** 광선 효과 판정, 박스 적중 거리와 시각 병합 거리를 계산한다. */
public final class AlchemistLaserRules {
    public static final double RANGE = 24.0, MERGE_RANGE = 2.4;
    public static final int VISUAL_TICKS = 6;

    /** 바운딩 박스의 세계 좌표 최소/최대값. */
    public record Box(double minX, double minY, double minZ,
                      double maxX, double maxY, double maxZ) {}

    /** [0, maxDistance] 구간에 대한 광선-박스 교차 거리를 반환한다. */
    public static double hit(Vector3d origin, Vector3d direction, Box box, double maxDistance) {
        if (!Double.isFinite(maxDistance) || maxDistance < 0.0 || !origin.isFinite()
                || !direction.isFinite()) return Double.POSITIVE_INFINITY;
        double near = 0.0, far = maxDistance;
        double[] start = {origin.x, origin.y, origin.z};
        double[] vector = {direction.x, direction.y, direction.z};
        double[] minimum = {box.minX, box.minY, box.minZ};
        double[] maximum = {box.maxX, box.maxY, box.maxZ};
        for (int axis = 0; axis < 3; axis++) {
            // For a ray parallel to an axis, there is a hit only if the origin lies within that
            // slab. This also avoids dividing by near zero.
            if (Math.abs(vector[axis]) < 1.0E-10) {
                if (start[axis] < minimum[axis] || start[axis] > maximum[axis])
                    return Double.POSITIVE_INFINITY;
                continue;
            }
            double low = (minimum[axis] - start[axis]) / vector[axis];
            double high = (maximum[axis] - start[axis]) / vector[axis];
            if (low > high) { double swap = low; low = high; high = swap; }
            near = Math.max(near, low); far = Math.min(far, high);
            if (near > far) return Double.POSITIVE_INFINITY;
        }
        return near;
    }

    /** 병합 지점까지의 거리: 막힌 거리의 절반, 최대 MERGE_RANGE. */
    public static double mergeDistance(double blockedDistance) {
        // Zero, negative or non-finite distances merge at the origin.
        if (!Double.isFinite(blockedDistance) || blockedDistance <= 0.0) return 0.0;
        return Math.min(MERGE_RANGE, blockedDistance * 0.5);
    }

    /** 아군 대상에는 이로운 효과만, 적대 대상에는 해로운 효과만 허용한다. */
    public static boolean acceptsEffect(boolean helpful, boolean friendly, boolean hostile) {
        // A target that is neither friendly nor hostile accepts no effects.
        return helpful ? friendly : hostile && !friendly;
    }

    /** 아군이 아닌 적대 대상에게만 피해를 준다. */
    public static boolean damage(boolean friendly, boolean hostile) {
        return !friendly && hostile;
    }

    private AlchemistLaserRules() {}
}

// Stand-in for Minecraft 1.20.1 in this project: Direction (the six block faces).
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;

public enum Direction {
    DOWN(1, Axis.Y, AxisDirection.NEGATIVE, 0, -1, 0),
    UP(0, Axis.Y, AxisDirection.POSITIVE, 0, 1, 0),
    NORTH(3, Axis.Z, AxisDirection.NEGATIVE, 0, 0, -1),
    SOUTH(2, Axis.Z, AxisDirection.POSITIVE, 0, 0, 1),
    WEST(5, Axis.X, AxisDirection.NEGATIVE, -1, 0, 0),
    EAST(4, Axis.X, AxisDirection.POSITIVE, 1, 0, 0);

    private final int opposite;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final Vec3i normal;

    Direction(int opposite, Axis axis, AxisDirection axisDirection, int x, int y, int z) {
        this.opposite = opposite;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.normal = new Vec3i(x, y, z);
    }

    public int m_122411_() {
        return ordinal();
    }

    public static Direction m_122376_(int index) {
        return values()[Math.abs(index % 6)];
    }

    public Axis m_122434_() {
        return axis;
    }

    public AxisDirection m_122421_() {
        return axisDirection;
    }

    public Direction m_122424_() {
        return values()[opposite];
    }

    /** The next horizontal direction clockwise seen from above (north, east, south, west). */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Vec3i m_122436_() {
        return normal;
    }

    public int m_122429_() {
        return normal.m_123341_();
    }

    public int m_122430_() {
        return normal.m_123342_();
    }

    public int m_122431_() {
        return normal.m_123343_();
    }

    /** The horizontal direction a yaw (in degrees) faces: south at 0, west at 90. */
    public static Direction m_122364_(double yaw) {
        int index = (int) Math.floor(yaw / 90.0D + 0.5D) & 3;
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[index];
    }

    /** The direction closest to the vector. */
    public static Direction m_122366_(double x, double y, double z) {
        return m_122372_((float) x, (float) y, (float) z);
    }

    public static Direction m_122372_(float x, float y, float z) {
        Direction best = NORTH;
        float bestDot = Float.MIN_VALUE;
        for (Direction d : values()) {
            float dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public enum Axis {
        X {
            @Override
            public int m_7863_(int x, int y, int z) {
                return x;
            }
        },
        Y {
            @Override
            public int m_7863_(int x, int y, int z) {
                return y;
            }
        },
        Z {
            @Override
            public int m_7863_(int x, int y, int z) {
                return z;
            }
        };

        public abstract int m_7863_(int x, int y, int z);

        public double m_6150_(double x, double y, double z) {
            return this == X ? x : this == Y ? y : z;
        }

        public boolean m_122478_() {
            return this == Y;
        }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) {
            this.step = step;
        }

        public int m_122540_() {
            return step;
        }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}

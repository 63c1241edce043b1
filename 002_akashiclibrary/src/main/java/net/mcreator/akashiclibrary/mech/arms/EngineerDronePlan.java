/*
 * Computes the block positions a group of drones should work on and shares them among four drone
 * slots. plane builds a square patch across a face, ordered nearest-first from its center, and
 * line builds a five-block run starting at the center. assign then maps candidates to slots,
 * keeping each drone on its previous block while that block is still wanted and filling empty
 * slots from the highest index down.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class EngineerDronePlan {
    /**
     * Only widths 1, 3 and 5 are accepted, giving 1, 9 or 25 positions.
     */
    public static List<BlockPos> plane(BlockPos center, Direction face, int width) {
        if (width != 1 && width != 3 && width != 5) {
            throw new IllegalArgumentException("width");
        }
        // The two step directions are chosen perpendicular to the face's axis: an X face spreads
        // along south and up, a Y face along east and south, a Z face along east and up.
        Direction uStep = face.m_122434_() == Direction.Axis.X
                ? Direction.SOUTH
                : Direction.EAST;
        Direction vStep = face.m_122434_() == Direction.Axis.Y
                ? Direction.SOUTH
                : Direction.UP;
        ArrayList<BlockPos> out = new ArrayList<>();
        int radius = width / 2;
        for (int offsetU = -radius; offsetU <= radius; offsetU++) {
            for (int offsetV = -radius; offsetV <= radius; offsetV++) {
                out.add(center.m_5484_(uStep, offsetU).m_5484_(vStep, offsetV));
            }
        }
        // Sorting by squared distance puts the center first, then the four edge neighbours
        // (distance 1), then the corners (distance 2) for width 3; ties keep their generation
        // order because the list sort is stable.
        out.sort(Comparator.<BlockPos>comparingDouble(center::m_123331_));
        return List.copyOf(out);
    }

    /**
     * For a top or bottom face the run follows the given horizontal direction; for a side face it
     * follows the face turned clockwise, which lies along the wall.
     */
    public static List<BlockPos> line(BlockPos center, Direction face, Direction horizontal) {
        Direction direction = face.m_122434_() == Direction.Axis.Y
                ? horizontal
                : face.m_122427_();
        ArrayList<BlockPos> out = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            out.add(center.m_5484_(direction, i));
        }
        return List.copyOf(out);
    }

    /**
     * count 1 uses only slot 3, count 4 uses all slots; previous must hold at least four entries,
     * and the result may contain nulls when candidates run out.
     */
    public static List<BlockPos> assign(List<BlockPos> candidates, List<BlockPos> previous, int count) {
        if (count != 1 && count != 4) {
            throw new IllegalArgumentException("drone count");
        }
        ArrayList<BlockPos> slots = new ArrayList<>(Arrays.asList(null, null, null, null));
        // Keep drones on their previous target when it is still a candidate.
        for (int i = 0; i < 4; i++) {
            // A previous target already taken by a lower slot is not kept again, so two slots
            // never share a block.
            if ((count == 4 || i == 3)
                    && previous.get(i) != null
                    && candidates.contains(previous.get(i))
                    && !slots.contains(previous.get(i))) {
                slots.set(i, previous.get(i));
            }
        }
        int filled = (int) slots.stream().filter(Objects::nonNull).count();
        for (BlockPos candidate : candidates) {
            if (filled >= count) {
                break;
            }
            if (slots.contains(candidate)) {
                continue;
            }
            // Empty slots are filled from index 3 down; for example previous [A, null, B, null],
            // candidates [B, C, A] and count 4 give [A, null, B, C].
            for (int i = 3; i >= 0; i--) {
                if (slots.get(i) == null) {
                    slots.set(i, candidate);
                    filled++;
                    break;
                }
            }
        }
        return Collections.unmodifiableList(slots);
    }

    private EngineerDronePlan() {
    }
}

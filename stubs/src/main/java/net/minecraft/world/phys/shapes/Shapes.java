// Stand-in for Minecraft 1.20.1 in this project: shape factories.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    /** No shape at all. */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** The full cube. */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** The union of two shapes. */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        List<AABB> boxes = new ArrayList<>(a.m_83299_());
        boxes.addAll(b.m_83299_());
        // Unlike Minecraft, the boxes are only concatenated here and are not merged into one
        // optimized shape.
        return new VoxelShape(boxes);
    }
}

// Stand-in for Minecraft 1.20.1 in this project: the settings of a ray trace (its segment, which block
// shapes and fluids it stops at, and the entity it is made for).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    public Vec3 m_45702_() {
        return from;
    }

    public Vec3 m_45693_() {
        return to;
    }

    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        // VISUAL and FALLDAMAGE_RESETTING fall to the collision shape here, while the game uses
        // the visual shape for VISUAL and a tag test for the other.
        return block == ClipContext.Block.OUTLINE
                ? state.m_60734_().m_5940_(state, level, pos, collisionContext)
                : state.m_60742_(level, pos, collisionContext);
    }

    /** A fluid the trace stops at counts as a full block. */
    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) {
        // Any non-empty fluid counts as a full cube for every mode but NONE, while the game uses
        // the fluid's own height shape and limits SOURCE_ONLY to sources and WATER to water.
        return fluid != ClipContext.Fluid.NONE && !state.m_76178_() ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}

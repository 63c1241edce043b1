// Stand-in for Minecraft 1.20.1 in this project: a block getter holding only air.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * The build range of -64 to 320 is inherited here, while the game's empty getter reports height 0
 * from y 0.
 */
public enum EmptyBlockGetter implements BlockGetter {
    INSTANCE;

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return FluidState.EMPTY;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }
}

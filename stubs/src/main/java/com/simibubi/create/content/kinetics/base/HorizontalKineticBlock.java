// Stand-in for Create in this project: a kinetic block facing one horizontal direction, set opposite to the placer's look.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class HorizontalKineticBlock extends Block {
    public static final Property<Direction> HORIZONTAL_FACING = BlockStateProperties.f_61374_;

    public HorizontalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HORIZONTAL_FACING);
        super.m_7926_(builder);
    }

    /**
     * Always opposite the placer's look here; Create first follows neighbouring shafts, and a
     * sneaking placer gets the look direction itself.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(HORIZONTAL_FACING, context.m_8125_().m_122424_());
    }

    /** The axis the block turns about. */
    public abstract Direction.Axis getRotationAxis(BlockState state);

    /** Whether a shaft connects on the face. */
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return false;
    }
}

// Stand-in for Minecraft 1.20.1 in this project: a skull or head on a wall (facing one of four ways).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class WallSkullBlock extends AbstractSkullBlock {
    public static final DirectionProperty f_58097_ = BlockStateProperties.f_61374_;

    public WallSkullBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Vanilla 1.20 also adds a powered property next to facing; only facing is defined here.
        builder.m_61104_(f_58097_);
    }
}

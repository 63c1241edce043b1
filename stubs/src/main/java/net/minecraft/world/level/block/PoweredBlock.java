// Stand-in for Minecraft 1.20.1 in this project: a block that gives full redstone power to every side (the redstone block).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PoweredBlock extends Block {
    public PoweredBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return 15;
    }
}

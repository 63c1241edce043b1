// Stand-in for Minecraft 1.20.1 in this project: a skull or head block (it has a skull block entity).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No ticker is supplied, unlike vanilla, which ticks dragon and piglin heads on the client to
 * animate them.
 */
public abstract class AbstractSkullBlock extends Block implements EntityBlock {
    protected AbstractSkullBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SkullBlockEntity(pos, state);
    }
}

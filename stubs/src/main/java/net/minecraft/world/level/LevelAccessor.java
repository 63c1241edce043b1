// Stand-in for Minecraft 1.20.1 in this project: access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean m_5776_();

    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}

// Stand-in for Forge 47 in this project: the block at a position as it was when taken, so that it can be put back.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;
    /**
     * Only the block state is kept; Forge's snapshot also saves the block entity's data and loads
     * it back on restore.
     */
    private final BlockState replaced;

    private BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos.m_7949_();
        this.replaced = state;
    }

    /**
     * dim is ignored here; Forge's snapshot stores the dimension.
     */
    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot(level, pos, level.m_8055_(pos));
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The block that was there when the snapshot was taken. */
    public BlockState getReplacedBlock() {
        return replaced;
    }

    /** The block there now. */
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }

    /** Puts the old block back; when the block there is no longer the one taken, only if forced. */
    public boolean restore(boolean force, boolean notifyNeighbors) {
        if (getCurrentBlock() != replaced && !force) return false;
        level.m_7731_(pos, replaced, notifyNeighbors ? 3 : 2);
        return true;
    }
}

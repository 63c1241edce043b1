// Stand-in for Minecraft 1.20.1 in this project: a chunk (a 16 by 16 column view of its level).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public abstract class ChunkAccess implements BlockGetter {
    protected final Level level;
    protected final ChunkPos chunkPos;

    protected ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.chunkPos = pos;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return level.m_6425_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    /** The y of the highest block the height map counts in a column given by its coordinates inside the chunk. */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        return level.m_6924_(type, (chunkPos.f_45578_ << 4) + (x & 15), (chunkPos.f_45579_ << 4) + (z & 15)) - 1;
    }

    /** The biome at quarter-block coordinates. */
    public Holder<Biome> m_203495_(int x, int y, int z) {
        return level.m_204166_(new BlockPos(x << 2, y << 2, z << 2));
    }
}

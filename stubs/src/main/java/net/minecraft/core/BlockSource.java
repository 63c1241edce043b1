// Stand-in for Minecraft 1.20.1 in this project: BlockSource (a block that acts, e.g. a dispenser: its level, position, state and block entity).
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockSource {
    ServerLevel m_7727_();

    BlockPos m_7961_();

    BlockState m_6414_();

    <T extends BlockEntity> T m_8118_();
}

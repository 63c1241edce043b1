// Stand-in for Minecraft 1.20.1 in this project: a block entity (its type, level, position, state and saved data).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() {
        return type;
    }

    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    public boolean m_58901_() {
        return removed;
    }

    /**
     * Forge also invalidates capabilities here; this stub only sets the flag.
     */
    public void m_7651_() {
        this.removed = true;
    }

    /** Marks the data as changed (the level is saved from memory here, so nothing else is needed). */
    public void m_6596_() {
    }

    /** Forge: data that mods keep on the block entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Reads the saved data. */
    public void m_142466_(CompoundTag tag) {
    }

    /** Writes the data to save. */
    protected void m_183515_(CompoundTag tag) {
    }
}

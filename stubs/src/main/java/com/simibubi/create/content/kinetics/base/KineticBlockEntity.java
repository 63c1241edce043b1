// Stand-in for Create in this project: a block entity on a rotation network: its speed (RPM), the stress it applies, and whether the network is over-stressed.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends BlockEntity {
    protected float speed;
    protected boolean overStressed;
    protected float lastStressApplied;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Called every tick. */
    public void tick() {
    }

    public float getSpeed() {
        return overStressed ? 0.0F : speed;
    }

    public float getTheoreticalSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isOverStressed() {
        return overStressed;
    }

    public void setOverStressed(boolean overStressed) {
        this.overStressed = overStressed;
    }

    /** The stress (per RPM) this block puts on the network. */
    public float calculateStressApplied() {
        // Fixed at zero here; Create uses the block's configured stress impact.
        lastStressApplied = 0.0F;
        return lastStressApplied;
    }

    protected void write(CompoundTag tag, boolean clientPacket) {
        tag.m_128350_("Speed", speed);
        if (overStressed) tag.m_128379_("Overstressed", true);
    }

    protected void read(CompoundTag tag, boolean clientPacket) {
        speed = tag.m_128457_("Speed");
        overStressed = tag.m_128471_("Overstressed");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        write(tag, false);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        read(tag, false);
    }
}

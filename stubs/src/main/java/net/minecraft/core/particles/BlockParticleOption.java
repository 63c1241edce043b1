// Stand-in for Minecraft 1.20.1 in this project: BlockParticleOption (block debris particles).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps the state but lacks Minecraft's getter for it.
 */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public ParticleType<BlockParticleOption> m_6012_() {
        return type;
    }
}

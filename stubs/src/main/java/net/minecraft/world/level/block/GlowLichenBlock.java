// Stand-in for Minecraft 1.20.1 in this project: glow lichen.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class GlowLichenBlock extends Block {
    public GlowLichenBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

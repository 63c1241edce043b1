// Stand-in for Minecraft 1.20.1 in this project: the level renderer; the light at a block is read from the level (net.minecraft.client.renderer.LevelRenderer).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Packed light at the block: block light in the low half, sky light in the high half. */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        // Unlike Minecraft, the block's own light emission is not taken into account.
        int sky = level.m_45517_(LightLayer.SKY, pos);
        int block = level.m_45517_(LightLayer.BLOCK, pos);
        return sky << 20 | block << 4;
    }
}

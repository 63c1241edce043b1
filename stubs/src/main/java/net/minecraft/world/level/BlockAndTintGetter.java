// Stand-in for Minecraft 1.20.1 in this project: block access with light levels.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/**
 * Brightness is abstract here, while the game's default reads it from the light engine.
 */
public interface BlockAndTintGetter extends BlockGetter {
    /** The light of the layer at the position, 0 to 15. */
    int m_45517_(LightLayer layer, BlockPos pos);
}

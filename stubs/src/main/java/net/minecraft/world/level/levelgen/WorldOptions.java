// Stand-in for Minecraft 1.20.1 in this project: the world generation options (only the seed is read;
// nothing is generated here).
package net.minecraft.world.level.levelgen;

public class WorldOptions {
    private final long seed;

    public WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
        // Both generation flags are dropped; Minecraft keeps them.
        this.seed = seed;
    }

    public long m_245499_() {
        return seed;
    }
}

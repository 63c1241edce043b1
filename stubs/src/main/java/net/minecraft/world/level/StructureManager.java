// Stand-in for Minecraft 1.20.1 in this project: the structure manager of a level.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }
}

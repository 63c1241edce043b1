// Stand-in for Minecraft 1.20.1 in this project: read access to a level.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}

// Stand-in for Minecraft 1.20.1 in this project: a chunk generator (nothing is generated here; a mixin targets it).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}

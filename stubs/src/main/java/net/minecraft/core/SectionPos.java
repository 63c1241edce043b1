// Stand-in for Minecraft 1.20.1 in this project: SectionPos (the position of a 16x16x16 chunk section).
package net.minecraft.core;

/**
 * Holds only coordinates; Minecraft's class adds section maths.
 */
public class SectionPos extends Vec3i {
    SectionPos(int x, int y, int z) {
        super(x, y, z);
    }
}

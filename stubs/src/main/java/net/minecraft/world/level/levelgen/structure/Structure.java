// Stand-in for Minecraft 1.20.1 in this project: a structure (nothing is generated here).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}

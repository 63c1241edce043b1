// Stand-in for Minecraft 1.20.1 in this project: how a block renders.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}

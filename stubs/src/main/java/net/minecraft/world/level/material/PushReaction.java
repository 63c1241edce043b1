// Stand-in for Minecraft 1.20.1 in this project: how pistons push a block.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}

// Stand-in for Minecraft 1.20.1 in this project: a container that can list its stacks for recipe matching.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedContents;

public interface StackedContentsCompatible {
    void m_5809_(StackedContents contents);
}

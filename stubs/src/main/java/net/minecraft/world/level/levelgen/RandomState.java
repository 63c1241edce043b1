// Stand-in for Minecraft 1.20.1 in this project: world generation's random state (nothing is generated here).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private RandomState() {
    }
}

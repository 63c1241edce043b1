// Stand-in for Minecraft 1.20.1 in this project: the local difficulty at a place (only passed along here).
package net.minecraft.world;

public class DifficultyInstance {
}

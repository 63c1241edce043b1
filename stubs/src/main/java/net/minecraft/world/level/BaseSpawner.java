// Stand-in for Minecraft 1.20.1 in this project: a mob spawner's logic (spawners do not run here).
package net.minecraft.world.level;

/**
 * Empty here, while the game's class holds a spawner's state and spawn logic.
 */
public abstract class BaseSpawner {
}

// Stand-in for Minecraft 1.20.1 in this project: data shared by a group of spawned mobs (only passed along here).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}

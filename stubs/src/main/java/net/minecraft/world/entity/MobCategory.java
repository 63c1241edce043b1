// Stand-in for Minecraft 1.20.1 in this project: the spawn category of an entity type.
package net.minecraft.world.entity;

/**
 * The values carry no spawn caps or despawn distances, unlike Minecraft's.
 */
public enum MobCategory {
	MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}

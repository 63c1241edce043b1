// Stand-in for Minecraft 1.20.1 in this project: a mob with a baby form.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * No age, baby state or breeding here, unlike vanilla.
 */
public abstract class AgeableMob extends PathfinderMob {
	protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
		super(type, level);
	}
}

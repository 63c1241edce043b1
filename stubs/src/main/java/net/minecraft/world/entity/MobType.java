// Stand-in for Minecraft 1.20.1 in this project: a mob's creature group.
package net.minecraft.world.entity;

/**
 * Only two of Minecraft's five creature groups exist here.
 */
public class MobType {
	public static final MobType f_21640_ = new MobType();
	public static final MobType f_21641_ = new MobType();
}

/*
 * Lets other code reach the Sun Spirit's state tag, body parts and controller through a cast, as
 * SolarOrbEntity does to get the controller.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;

public interface SunSpiritAccess {
	CompoundTag akashic$sunState();

	void akashic$sunState(CompoundTag tag);

	ModelBodyParts akashic$sunParts();

	SunSpiritController akashic$sunController();

	boolean akashic$sunFighting();

	void akashic$sunFrozen(boolean frozen, int ticks);
}

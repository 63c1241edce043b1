package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;

/** Accessors for the queen's saved state, body parts and fight status. */
public interface ValkyrieQueenAccess {
	/**
	 * Getter and setter over the same saved queen state tag.
	 */
	CompoundTag akashic$queenState();
	void akashic$queenState(CompoundTag tag);
	ModelBodyParts akashic$queenParts();
	boolean akashic$queenFighting();
}

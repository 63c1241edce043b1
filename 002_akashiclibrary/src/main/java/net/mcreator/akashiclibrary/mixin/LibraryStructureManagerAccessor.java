/*
 * Mixin generates the body of akashic$getLevel, which returns StructureManager's private level
 * field when a manager is cast to this interface.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read access to the level a StructureManager works on, so structure starts can be judged by their
 * dimension.
 */
@Mixin(StructureManager.class)
public interface LibraryStructureManagerAccessor {
	@Accessor("level")
	LevelAccessor akashic$getLevel();
}

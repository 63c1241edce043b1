/*
 * Accessor interface exposing a ModelPart's cubes list and children map; callers cast a ModelPart
 * to it to read its geometry.
 */
package net.mcreator.akashiclibrary.mixin;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the cubes and children of a ModelPart.
 */
@Mixin(ModelPart.class)
public interface LibraryFixerModelGeometryAccess {
	@Accessor("cubes")
	List<ModelPart.Cube> fixer$cubes();

	@Accessor("children")
	Map<String, ModelPart> fixer$children();
}

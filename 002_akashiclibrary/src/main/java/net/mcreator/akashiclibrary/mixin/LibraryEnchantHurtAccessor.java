/*
 * Mixin generates a getter and a setter for one private float field of LivingEntity, named by its
 * runtime field name, used by casting a LivingEntity to this interface.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The last damage amount a living entity took (vanilla lastHurt), which decides whether a hit
 * during the invulnerability window lands. The element enchant saves and restores it around its
 * bonus hit.
 */
@Mixin(LivingEntity.class)
public interface LibraryEnchantHurtAccessor {
	@Accessor("f_20898_")
	float akashic$getLastHurt();

	@Accessor("f_20898_")
	void akashic$setLastHurt(float value);
}

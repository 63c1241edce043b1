/*
 * Exposes EntityKineticBullet's startPos field as an overloaded getter and setter, so other code
 * can read and overwrite a bullet's recorded start.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = EntityKineticBullet.class, remap = false)
public interface LibraryTravelerBulletAccess {
	@Accessor("startPos")
	Vec3 akashic$foldStart();

	@Accessor("startPos")
	void akashic$foldStart(Vec3 start);
}

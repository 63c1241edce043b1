/*
 * Setters for three private float fields of TaCZ's kinetic bullet, matched by their plain names;
 * casting a bullet to this interface writes them directly.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.entity.EntityKineticBullet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Sets the armour-pierce share, headshot multiplier and knockback of a TaCZ bullet, which the
 * nuclear laser fixes for every beam.
 */
@Mixin(value = EntityKineticBullet.class, remap = false)
public interface LibraryNuclearLaserBulletAccess {
	@Accessor("armorIgnore")
	void akashic$armorIgnore(float value);

	@Accessor("headShot")
	void akashic$headShot(float value);

	@Accessor("knockback")
	void akashic$knockback(float value);
}

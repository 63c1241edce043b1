/*
 * While ArcherPiercing marks one of these two projectiles, getPierceLevel is cancelled at its head
 * and returns 127, the largest byte value; unmarked projectiles get their own pierce level. Both
 * getPierceLevel and m_36796_ are listed to match either method name.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = {
		"net.soulsweaponry.entity.projectile.arrow.MoonlightArrow",
		"com.hollingsworth.arsnouveau.common.entity.EntitySpellArrow"
}, remap = false)
public abstract class LibraryArcherMoonlightArrowMixin {

	@Inject(method = {"getPierceLevel()B", "m_36796_()B"}, at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$moonlightPiercing(CallbackInfoReturnable<Byte> callback) {
		if (ArcherPiercing.marked((Entity) (Object) this))
			callback.setReturnValue((byte) 127);
	}
}

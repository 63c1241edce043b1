/*
 * Wraps SilverArrow's entity hit so that marked arrows go through ArcherPiercing.hit, while
 * unmarked ones run the original hit directly and return.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "net.soulsweaponry.entity.projectile.arrow.SilverArrow", remap = false)
public abstract class LibraryArcherSilverArrowMixin {

	@WrapMethod(method = {"onHitEntity(Lnet/minecraft/world/phys/EntityHitResult;)V", "m_5790_(Lnet/minecraft/world/phys/EntityHitResult;)V"}, remap = false)
	private void akashic$silverPiercing(EntityHitResult result, Operation<Void> original) {
		AbstractArrow arrow = (AbstractArrow) (Object) this;
		if (!ArcherPiercing.marked(arrow)) {
			original.call(result);
			return;
		}
		// Saved before the hit and written back through m_36781_ in the finally block, so a change
		// the hit makes to this value is undone before the next target, even if the hit throws.
		double damage = arrow.m_36789_();
		try {
			ArcherPiercing.hit(arrow, result, () -> original.call(result));
		} finally {
			arrow.m_36781_(damage);
		}
	}
}

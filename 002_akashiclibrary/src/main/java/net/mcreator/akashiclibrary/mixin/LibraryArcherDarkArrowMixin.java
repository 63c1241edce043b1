/*
 * Adapts a dark-arrow projectile class from another mod, named by string and marked @Pseudo so it
 * may be absent, to the archer system. It supplies ArcherFlatDamage from the shadowed damage and
 * perfect-shot flag, and it runs each entity hit inside ArcherPiercing.hit. Within that same hit,
 * the source passed to Entity.m_6469_ is swapped for the one LibraryBowStatEffects.mark returns
 * for this arrow. Both wrappers list onHitEntity and m_5790_, so they match whichever method name
 * the target class carries.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.archer.ArcherFlatDamage;
import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.mcreator.akashiclibrary.integration.bows.LibraryBowStatEffects;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "com.github.alexmodguy.alexscaves.server.entity.item.DarkArrowEntity", remap = false)
public abstract class LibraryArcherDarkArrowMixin implements ArcherFlatDamage {

	@Shadow(remap = false)
	private boolean startFading;

	@Shadow(remap = false)
	public abstract float getShadowArrowDamage();

	@Shadow(remap = false)
	public abstract boolean isPerfectShot();

	@Override
	public float akashic$directArrowDamage() {
		// A perfect shot doubles the result: a shadow damage of 4 gives 8, otherwise 4.
		return getShadowArrowDamage() * (this.isPerfectShot() ? 2 : 1);
	}

	@WrapMethod(method = {"onHitEntity(Lnet/minecraft/world/phys/EntityHitResult;)V", "m_5790_(Lnet/minecraft/world/phys/EntityHitResult;)V"}, remap = false)
	private void akashic$darkPiercing(EntityHitResult result, Operation<Void> original) {
		AbstractArrow arrow = (AbstractArrow) (Object) this;
		// Read before the hit so that, for arrows ArcherPiercing marks, the finally block puts
		// startFading back as it was, even if the hit throws.
		boolean start = this.startFading;
		try {
			ArcherPiercing.hit(arrow, result, () -> original.call(result));
		} finally {
			if (ArcherPiercing.marked(arrow))
				this.startFading = start;
		}
	}

	@WrapOperation(method = {"onHitEntity(Lnet/minecraft/world/phys/EntityHitResult;)V", "m_5790_(Lnet/minecraft/world/phys/EntityHitResult;)V"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;m_6469_(Lnet/minecraft/world/damagesource/DamageSource;F)Z"), remap = false)
	private boolean akashic$bowSource(Entity entity, DamageSource source, float amount, Operation<Boolean> original) {
		return original.call(entity, LibraryBowStatEffects.mark(source, (Entity) (Object) this), amount);
	}
}

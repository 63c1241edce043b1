/*
 * Puts a spell arrow from another mod under ArcherPiercing's control. Its general onHit is wrapped
 * so that entity hits go through ArcherPiercing.hit, and its attemptRemoval is skipped while
 * ArcherPiercing.keepFlying holds for it.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.hollingsworth.arsnouveau.common.entity.EntitySpellArrow", remap = false)
public abstract class LibraryArcherSpellArrowHitMixin {

	@WrapMethod(method = {"onHit(Lnet/minecraft/world/phys/HitResult;)V", "m_6532_(Lnet/minecraft/world/phys/HitResult;)V"}, remap = false)
	private void akashic$spellHit(HitResult result, Operation<Void> original) {
		// Only entity hits are routed; every other kind of HitResult calls the original onHit
		// unchanged.
		if (result instanceof EntityHitResult entityResult) {
			ArcherPiercing.hit((AbstractArrow) (Object) this, entityResult, () -> original.call(result));
		} else {
			original.call(result);
		}
	}

	@Inject(method = "attemptRemoval", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$keepSpellArrow(CallbackInfo callback) {
		// Cancelling at the head skips the whole removal method for that call.
		if (ArcherPiercing.keepFlying((Entity) (Object) this))
			callback.cancel();
	}
}

/*
 * Mixes a piercing flag and a per-arrow hit state into AbstractArrow and exposes them through
 * ArcherPiercingArrow, so other code can mark an arrow as piercing and read its record. Two hooks
 * use this: onHitEntity is wrapped so that ArcherPiercing.hit controls the vanilla hit, and
 * canHitEntity is cut short for targets that ArcherPiercing reports as already hit.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.mcreator.akashiclibrary.archer.ArcherPiercingArrow;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives every vanilla-based arrow its piercing state and sends its entity hits through
 * ArcherPiercing, which lets a piercing arrow hit each target once and fly on.
 */
@Mixin(AbstractArrow.class)
public abstract class LibraryArcherPiercingArrowMixin implements ArcherPiercingArrow {
	/**
	 * Starts false on every arrow and changes only through akashic$setPiercing.
	 */
	@Unique
	private boolean akashic$piercing;
	/**
	 * One State per arrow, created with it and never replaced, so the returned reference stays
	 * valid for the arrow's life.
	 */
	@Unique
	private final ArcherPiercing.State akashic$state = new ArcherPiercing.State();

	@Override
	public boolean akashic$isPiercing() {
		return akashic$piercing;
	}

	@Override
	public void akashic$setPiercing(boolean piercing) {
		akashic$piercing = piercing;
	}

	@Override
	public ArcherPiercing.State akashic$piercingState() {
		return akashic$state;
	}

	/**
	 * The original hit runs only through the callback handed to ArcherPiercing.hit, which decides
	 * whether and how often it runs.
	 */
	@WrapMethod(method = "onHitEntity")
	private void akashic$piercingHit(EntityHitResult result, Operation<Void> original) {
		// The double cast is needed because the mixin class is not an AbstractArrow at compile
		// time.
		ArcherPiercing.hit((AbstractArrow) (Object) this, result, () -> original.call(result));
	}

	/** A target this arrow already pierced is no longer a candidate, so the arrow passes through it. */
	@Inject(method = "canHitEntity", at = @At("HEAD"), cancellable = true)
	private void akashic$skipPierced(Entity target, CallbackInfoReturnable<Boolean> ci) {
		// Only a refusal is forced; for any other target vanilla's own test runs unchanged.
		if (ArcherPiercing.alreadyHit((AbstractArrow) (Object) this, target))
			ci.setReturnValue(false);
	}
}

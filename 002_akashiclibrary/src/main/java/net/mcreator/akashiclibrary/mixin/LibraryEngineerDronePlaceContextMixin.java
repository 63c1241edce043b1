/*
 * Lets EngineerDronePlacement redirect a BlockPlaceContext. After construction it may force the
 * shadowed flag f_43628_ to true, and getClickedPos returns the placement's target cell whenever
 * one exists.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.mech.arms.EngineerDronePlacement;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockPlaceContext.class)
public abstract class LibraryEngineerDronePlaceContextMixin {
	/**
	 * Written only here, and only ever set to true, never cleared.
	 */
	@Shadow protected boolean f_43628_;

	/**
	 * Injected at the constructor's RETURN, so this write comes after whatever value the
	 * constructor stored.
	 */
	@Inject(method = "<init>", at = @At("RETURN"))
	private void akashic$replaceClicked(CallbackInfo ci) {
		if (EngineerDronePlacement.replacing((BlockPlaceContext) (Object) this))
			f_43628_ = true;
	}

	@Inject(method = "getClickedPos", at = @At("HEAD"), cancellable = true)
	private void akashic$plannedCell(CallbackInfoReturnable<BlockPos> cir) {
		BlockPos target = EngineerDronePlacement.target((BlockPlaceContext) (Object) this);
		// A null target keeps the normal clicked position. The replacing check and this target
		// lookup are separate calls, so each decides on its own.
		if (target != null) cir.setReturnValue(target);
	}
}

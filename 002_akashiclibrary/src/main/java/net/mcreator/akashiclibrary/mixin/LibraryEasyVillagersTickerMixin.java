/*
 * Stops a block entity ticker class from another mod before its body runs whenever
 * EasyVillagersRestrictions.blockedState accepts the block state. @Pseudo lets the config load
 * when that target class is absent.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.integration.EasyVillagersRestrictions;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels Easy Villagers' simple block entity ticker for block states that
 * are restricted.
 */
@Pseudo
@Mixin(targets = "de.maxhenkel.easyvillagers.corelib.blockentity.SimpleBlockEntityTicker", remap = false)
public abstract class LibraryEasyVillagersTickerMixin {
	/**
	 * require = 1 makes the mixin fail if the injector matches no m_155252_ method, instead of
	 * doing nothing silently. remap = false uses that method name exactly as written.
	 */
	@Inject(method = "m_155252_", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
	private void akashic$tradeOnly(Level level, BlockPos pos, BlockState state, BlockEntity entity, CallbackInfo ci) {
		// Cancelling at HEAD skips the whole tick for that block entity; other states run
		// normally.
		if (EasyVillagersRestrictions.blockedState(state)) ci.cancel();
	}
}

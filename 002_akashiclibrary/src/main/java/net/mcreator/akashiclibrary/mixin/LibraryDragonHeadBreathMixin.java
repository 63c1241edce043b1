/*
 * Swaps the block entity ticker that AbstractSkullBlock returns for one that calls
 * DragonHeadBreath.tick, but only when all three checks below pass; otherwise the game's own
 * ticker stands.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.breath.DragonHeadBreath;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSkullBlock.class)
public abstract class LibraryDragonHeadBreathMixin {
	@Inject(method = "getTicker", at = @At("RETURN"), cancellable = true)
	private <T extends BlockEntity> void akashic$breath(Level level, BlockState state, BlockEntityType<T> type,
			CallbackInfoReturnable<BlockEntityTicker<T>> ci) {
		// The checks run in order: level.f_46443_ must be false, the requested type must be
		// BlockEntityType.f_58931_ by identity, and DragonHeadBreath.head must accept the state.
		// The replacement lambda calls only DragonHeadBreath.tick, so the original ticker is not
		// chained.
		if (!level.f_46443_ && type == BlockEntityType.f_58931_ && DragonHeadBreath.head(state))
			ci.setReturnValue((l, p, s, be) -> DragonHeadBreath.tick(l, p, s, be));
	}
}

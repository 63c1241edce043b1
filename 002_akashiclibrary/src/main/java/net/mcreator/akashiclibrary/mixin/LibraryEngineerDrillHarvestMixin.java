package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.mech.arms.EngineerDrillContext;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Judges harvestability by the drill context's tool while one is set; blocks
 * that do not require the correct tool remain harvestable.
 */
@Mixin(Player.class)
public abstract class LibraryEngineerDrillHarvestMixin {
	@Inject(method = "hasCorrectToolForDrops", at = @At("HEAD"), cancellable = true)
	private void akashic$drillTier(BlockState state, CallbackInfoReturnable<Boolean> ci) {
		ItemStack tool = EngineerDrillContext.tool((Player) (Object) this);
		// Replaces the player's own check. Blocks that need no correct tool stay harvestable, and
		// otherwise the context tool decides. With no context tool, the original check runs.
		if (tool != null)
			ci.setReturnValue(!state.m_60834_() || tool.m_41735_(state));
	}
}

/*
 * Adapts block breaking by ServerPlayerGameMode while MechDrillMining reports an active drill for
 * the player. Three hooks work on destroyBlock. A head inject refuses blocks whose m_60800_ value
 * is negative, and the whole call is wrapped so MechCargoCollector.collectDrill runs the original
 * break through a supplier. The stack passed to Block.playerDestroy is replaced by the result of
 * MechDrillMining.tool.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.mech.MechCargoCollector;
import net.mcreator.akashiclibrary.mech.MechDrillMining;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayerGameMode.class)
public abstract class LibraryMechDrillLootMixin {
	/**
	 * The player this game mode belongs to; each hook passes it to MechDrillMining.
	 */
	@Shadow
	protected ServerPlayer f_9245_;

	@WrapMethod(method = "destroyBlock")
	private boolean akashic$cargo(BlockPos pos, Operation<Boolean> original) {
		// A null result means no active drill, and the original is called directly, so ordinary
		// breaking never reaches the cargo collector.
		if (MechDrillMining.active(f_9245_) == null) return original.call(pos);
		// The original is handed over as a lambda, leaving collectDrill to decide when, or
		// whether, the real break happens and what result is returned.
		return MechCargoCollector.collectDrill(f_9245_, pos, () -> original.call(pos));
	}

	@Inject(method = "destroyBlock", at = @At("HEAD"), cancellable = true)
	private void akashic$unbreakable(BlockPos pos, CallbackInfoReturnable<Boolean> callback) {
		// Checked only with an active drill, reading the block state at pos from the player's
		// level; setting false cancels the method and reports the break as failed.
		if (MechDrillMining.active(f_9245_) != null && f_9245_.m_9236_().m_8055_(pos).m_60800_(f_9245_.m_9236_(), pos) < 0) callback.setReturnValue(false);
	}

	@ModifyArg(method = "destroyBlock", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Block;playerDestroy(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/item/ItemStack;)V"), index = 5)
	private ItemStack akashic$drillTool(ItemStack original) {
		// Index 5 is the ItemStack parameter of playerDestroy, so that call receives the stack
		// MechDrillMining.tool returns.
		return MechDrillMining.tool(f_9245_, original);
	}
}
